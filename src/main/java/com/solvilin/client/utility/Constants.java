/*
 * Holds shared keys, HTTP status codes, a request timeout and display label prefixes that several
 * classes read.
 */
package com.solvilin.client.utility;

/**
 * Responsible for saving the constants
 * such as request Code , and response code and etc
 */
public class Constants {

    public static final String APP_TIME_ZONE = "app_time_zone";

    public static final String CONTACT_NUMBER = "+1 555 010 0199";
    public static final String CONTACT_MAIL = "contact@samplegym.example";
    public static final String CONTACT_WEBSITE = "http://samplegym.example";

    public static final String SOCIAL_SITE_FB = "http://facebook.com/samplegym";
    public static final String SOCIAL_SITE_TWITTER = "http://twitter.com/samplegym";
    public static final String SOCIAL_SITE_INSTAGRAM = "http://instagram.com/samplegym";

    //NetWork Request Type
    public static final int NETWORK_REQUEST_NORMAL = 1;
    /**
     * This is distinct from NETWORK_REQUEST_NORMAL above, so a listener can branch on which kind
     * of request it was.
     */
    public static final int NETWORK_REQUEST_REFRESH = 2;

    //web api connection code
    public static final int CONNECTION_SUCCESS = 200;
    /**
     * With 200 above, these are the HTTP status codes SelectBusinessActivity compares against the
     * response code; only these five get handling there.
     */
    public static final int CONNECTION_SERVERSIDEERROR = 500;
    public static final int CONNECTION_VALIDATIONFAILED = 400;
    public static final int CONNECTION_NODATAFOUND = 404;
    public static final int CONNECTION_UNAUTHORIZEDPERSON = 401;

    /**
     * This is in milliseconds, passed to Ion's setTimeout, so 100000 is 100 seconds.
     */
    public static final int TIMEOUT_EXCEPTION = 100000;

    /**
     * This is the form field name for the client id in the business-list request; the three below
     * are intent extra keys for the chosen business.
     */
    public static final String SB_GET_CLIENT_ID_KEY = "client_id";
    public static final String SB_BIZTRAINER_ID_KEY = "biztrainer_id";
    public static final String SB_BUSINESS_NAME_KEY = "business_name";
    public static final String SB_BUSINESS_PROFILE_IMAGE_KEY = "business_profile_image";

    //Notification Data Details
    public static final String NOTIFICATION_DATA = "notification_data";
    public static final String NOTIFICATION_DATA_FLAG = "notification_data_flag";
    public static final String NOTIFICATION_DATA_FLAG_CHAT = "notification_data_flag_chat";

    //Come From
    public static final String COME_FROM = "come_from";
    /**
     * COME_FROM above is "come_from", unlike the literal "comeFrom" extra SelectBusinessActivity
     * sends, so code reading one key will not see a value put under the other.
     */
    public static final int COME_VIA_NOTIFICATION = 1;
    public static final String SCREEN_LOCATION = "screen_location";
    public static final String DASHBOARD_POSITION = "dashboard_position";

    public static final String APP_MENU_TITLE = "app_menu_title";

    //InApp Trainer Details

    public static String mTitle = "Title: ";
    /**
     * These label prefixes are public and not final, so any code can reassign them and the change
     * is seen app-wide. Each ends with a colon and a space for a value to follow.
     */
    public static String mNotes = "Notes: ";
    public static String mPrice = "Price: ";
    public static String mBillingcycle = "Billing cycle: ";
    public static String mBillingEndDate = "Billing end date: ";
    public static String mDiscounts = "Discounts: ";
    public static String mPackageexpiry = "Package expiry: ";
    public static String mInviceDate = "Invoice date: ";
    public static String mTransactionFee = "Transaction Fee: ";
    public static String mNetAmount = "Net amount: ";
    public static String mDescription = "Description: ";
    public static String mPaymentTypes = "Payment types: ";
    public static String mAutoRenew = "Auto Renew: ";
    public static String mSessionName = "Session name: ";
    public static String mPackageTypes = "Package type: ";
    public static String mCreditsAllocation = "Credits allocation: ";
    public static String mCreditsTobeAllocations = "Credits to be allocation: ";

}
