/*
 * Part of the backend stand-in (see Backend).
 */
package com.solvilin.backend;

class SocialApi {

    static void register(Backend backend) {
    }
}
