/*
 * Holds ten distinct string constants named for refresh signals, such as lists, counts, menus and
 * profile data. Each is a compile-time constant, so Java copies its value into every class that
 * reads it, and those classes must be recompiled after a value changes.
 */
package com.solvilin.client.Helper;

public class BroadCastConstants {

    public static final String REFRESH_UNREADCOUNTS = "refresh_unread_counts";
    public static final String REFRESH_EVENTS_LIST = "refresh";
    public static final String REFRESH_CLASSES_LIST = "refreshClassList";
    public static final String REFRESH_BILLING_FRAGMENT = "refreshBillingFragment";

    public static final String REFRESH_REQUESTSESSION_BUTTON_STATUS = "refresh_req_sts_btn";
    public static final String REFRESH_AFTER_SESSION_INVITES_DECLINED = "refresh_after_session_nvites_declined";
    public static final String REFRESH_DRAWER_LEFT_MENUS = "refresh_left_drawerMenu";
    public final static String REFRESH_REQUEST_SESSIONS="show_req_ses";

    public final static String REFRESH_PROFILE_FRAGMENT = "profile_refresh";
    public final static String REFRESH_BILLING_BC = "refresh_u";

}
