/*
 * Part of the backend stand-in (see Backend).
 */
package com.solvilin.backend;

class ClassesApi {

    static void register(Backend backend) {
    }
}
