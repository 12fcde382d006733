package com.solvilin.client.Helper;

/**
 * Mutable static settings, null until assigned at runtime. Anything that reads them, such as
 * WebServicesUrlHelper, sees only what is set before it reads.
 */
public class OFSAuth {

    //Note: the domain must end with a slash, since API paths are appended directly
    public static String DOMAINNAME;

    public static String CUSTOM_APP_TRAINER_ID;
    public static String CUSTOM_APP_TRAINER_NAME;

    public static String SWITCH_APP;

    //Below values for basic auth
    public static String BASICAUTH_USERNAME;
    public static String BASICAUTH_PASSWORD;

    //below values for HEADERS used in API Calls
    public static String HEADER_CONTENTTYPE_KEY;
    public static String HEADER_CONTENTTYPE_VALUE;

    public static String HEADER_OFSAUTH_KEY;
    public static String HEADER_OFSAUTH_VALUE;

    public static String DEVICE_TYPE_KEY;
    public static String DEVICE_TYPE_VALUE;

    public static String DEVICE_UNIQUE_KEY;
    public static String DEVICE_UNIQUE_VALUES;


}
