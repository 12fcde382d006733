/*
 * Part of the backend stand-in (see Backend).
 */
package com.solvilin.backend;

class BillingApi {

    static void register(Backend backend) {
    }
}
