/*
 * Supplies the content type, the auth-key header name, and the basic-auth user and password that
 * MakeNetworkCall adds to each POST request.
 */
package com.solvilin.client.utility;

/**
 * Maintains the
 * Network Credentials here
 */

public class ConNetworkCredentials {

    public static final String OFS_AUTH_CT_KEY = "Content-Type";
    public static final String OFS_AUTH_CT_VALUE = "application/x-www-form-urlencoded";

    public static final String OFS_AUTH_KEY = "OFS_auth_key";
    public static final String OFS_AUTH_VALUE = "YOUR_OFS_AUTH_VALUE";

    public static final String OFS_AUTH_USERNAME = "YOUR_USERNAME";
    public static final String OFS_AUTH_PASSWORD = "YOUR_PASSWORD";

}
