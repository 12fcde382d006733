/*
 * Holds the app's C2D_MESSAGE permission name as a static string constant.
 */
package com.solvilin.client;

final public class Manifest {
    final public static class permission {
        final public static String C2D_MESSAGE = "com.solvilin.core9manly.permission.C2D_MESSAGE";
    }
}
