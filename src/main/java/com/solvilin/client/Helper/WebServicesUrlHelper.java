/*
 * Builds the full endpoint URLs by putting OFSAuth.DOMAINNAME in front of fixed paths. Three URLs
 * (login, forgot password and logout) use the path-style base api/rest/. All the others use the
 * query-style prefix index.php?route=rest/. Every field is computed once, when this class is first
 * initialized, from whatever DOMAINNAME holds at that moment.
 */
package com.solvilin.client.Helper;

public class WebServicesUrlHelper
{
    /**
     * APIPATH and APIROUTE are plain literals and so are compile-time constants. The fields built
     * from them are not, because DOMAINNAME is a non-final static.
     */
    private static final String APIPATH = "api/rest/";
    private static final String APIROUTE = "index.php?route=rest/";
    private static final String USERACCOUNT = "account/";
    /**
     * DOMAINNAME is not final, so this value and every URL below are evaluated during class
     * initialization rather than inlined. DOMAINNAME must be assigned before the first access to
     * any field here. If it is still null, concatenation writes the text null, and LOGIN_URL
     * becomes nullapi/rest/login. Assigning DOMAINNAME later does not rebuild these values.
     */
    private static final String BASEURL = OFSAuth.DOMAINNAME+APIPATH;

    /**
     * With DOMAINNAME set to D/, this yields D/api/rest/login, while a route-style URL such as
     * BILLING yields D/index.php?route=rest/clientreg/billing.
     */
    public static final String LOGIN_URL = BASEURL + "login";
    /**
     * Registration uses the route-style prefix rather than BASEURL, even though login uses
     * BASEURL, so the two URLs build from different prefixes under the same domain.
     */
    public static final String REGISTER_URL = OFSAuth.DOMAINNAME+APIROUTE+"clientreg/register";
    public static final String POST_FORGOTPASSWORD = BASEURL + "account/forgotPassword";
    public static final String POST_BUSINESS_LIST=OFSAuth.DOMAINNAME+APIROUTE+"business/businesseslist";
    public static final String POST_UNREAD_COUNT=OFSAuth.DOMAINNAME+APIROUTE+"clientreg/dashboardStats";
    /**
     * POST_ABOUT_BUSINESS resolves to this same URL, but it is a separate field, so editing one
     * path leaves the other unchanged.
     */
    public static final String POST_BUSINESS_INFO=OFSAuth.DOMAINNAME+APIROUTE+"business/businessinfo";
    public static final String LOGOUT_URL = BASEURL + "logout";
    public static final String LATEST_CHAT = OFSAuth.DOMAINNAME+APIROUTE+"message/myMessages";
    public static final String CONVERSATION_WITH_USER = OFSAuth.DOMAINNAME+APIROUTE+"message/chat";
    public static final String SEND_MESSAGES = OFSAuth.DOMAINNAME+APIROUTE+"message/sendMessage";
    public static final String POST_CLASS_LIST=OFSAuth.DOMAINNAME+APIROUTE+"business/bizclassess";
    public static final String POST_WORKSHOPS_LIST=OFSAuth.DOMAINNAME+APIROUTE+"business/workshops";
    public static final String BILLING  = OFSAuth.DOMAINNAME+APIROUTE+"clientreg/billing";
    public static final String POST_BOOKING_HISTORY=OFSAuth.DOMAINNAME+APIROUTE+"clientreg/billinghistory";
    public static final String POST_MYSCHEDULE_LIST = OFSAuth.DOMAINNAME+APIROUTE+"clientreg/myschedule";
    public static final String POST_CLASSINFO =  OFSAuth.DOMAINNAME+APIROUTE+"business/bizclassinfo";
    public static final String POST_CARD_INFO = OFSAuth.DOMAINNAME+APIROUTE+"business/clientcardinfo";
    public static final String POST_UPDATE_CARD =OFSAuth.DOMAINNAME+APIROUTE+"clientreg/updatecard";
    public static final String POST_BUSINESS_PACKAGE=OFSAuth.DOMAINNAME+APIROUTE+"business/businesspkgs";
    public static final String POST_BUSINESS_PACKAGE_INFO=OFSAuth.DOMAINNAME+APIROUTE+"business/packageinfo";
    public static final String POST_PROFILEDATA=OFSAuth.DOMAINNAME+APIROUTE+"clientreg/myprofile";
    public static final String POST_UPDATE_PROFILEDATA =  OFSAuth.DOMAINNAME+APIROUTE+"clientreg/updateclientprofile";
    /**
     * GET_INSTRUCTORS_LIST builds the identical URL. The GET_ or POST_ prefix in a field name
     * fixes no HTTP method anywhere in this class.
     */
    public static final String POST_GET_INSTRUCTORS =OFSAuth.DOMAINNAME+APIROUTE+"business/getinstructors";
    public static final String POST_SESSION_TYPE =OFSAuth.DOMAINNAME+APIROUTE+"business/requestbookingtemplates";
    public static final String POST_DAY_SLOT=OFSAuth.DOMAINNAME+APIROUTE+"business/requestbookingdayslots";

    public static final String POST_REQUEST_SESSION_STEP1=OFSAuth.DOMAINNAME+APIROUTE+"business/requestbooksessionstep1";
    public static final String POST_REQUEST_JOINWITHOUT_CLASS=OFSAuth.DOMAINNAME+APIROUTE+"business/joinfreebizclass";
    public static final String POST_USER_PROFILE_IMAGE = OFSAuth.DOMAINNAME+APIROUTE+"clientreg/changeprofileimage";
    public static final String GET_FEEEDBAK_ =OFSAuth.DOMAINNAME+APIROUTE+"clientreg/feedbackrequests";
    public static final String POST_FEEEDBAK_ =OFSAuth.DOMAINNAME+APIROUTE+"clientreg/postFeedback";
    public static final String POST_ABOUT_BUSINESS=OFSAuth.DOMAINNAME+APIROUTE+"business/businessinfo";
    public static final String POST_DECLINE_BOOKEDSESSION =OFSAuth.DOMAINNAME+APIROUTE+"clientreg/declineinvitebooking";
    public static final String GET_INSTRUCTORS_LIST=OFSAuth.DOMAINNAME+APIROUTE+"business/getinstructors";
    public static final String POST_CHECKIN_BOOKEDSESSIONS=OFSAuth.DOMAINNAME+APIROUTE+"clientreg/checkin";
    public static final String POST_PAYMENT_CLASSES_AND_WORKSHOPS=OFSAuth.DOMAINNAME+APIROUTE+"business/payevent";
    /**
     * POST_MAKE_PAYMENT holds the identical makesinglepayment URL, so a change to that path has to
     * be made in both fields.
     */
    public static final String POST_PAYMENT_BILLINGS_SINGLE_PAYMENT=OFSAuth.DOMAINNAME+APIROUTE+"business/makesinglepayment";
    public static final String POST_PAYMENT_BILLING_RECURRING_PAYMENT=OFSAuth.DOMAINNAME+APIROUTE+"business/makerecurringpayment";
    public static final String POST_PAYMENT_PACKAGES=OFSAuth.DOMAINNAME+APIROUTE+"business/buypkg";
    public static final String POST_PAYMENT_MYSCHEDULE_INVITES=OFSAuth.DOMAINNAME+APIROUTE+"business/evtjoinpay";
    public static final String POST_PAYMENT_REQUEST_SESSION_BOOKING=OFSAuth.DOMAINNAME+APIROUTE+"business/paysecurely";
    public static final String POST_WITHOUT_PAYMENT_INVITES_BOOKING=OFSAuth.DOMAINNAME+APIROUTE+"clientreg/acceptinvitebooking";
    public static final String POST_MAKE_PAYMENT=OFSAuth.DOMAINNAME+ APIROUTE+"business/makesinglepayment";
    public static final String POST_RETRY_FAILED_PAYMENT=OFSAuth.DOMAINNAME+ APIROUTE+"clientreg/retrypayrecfailedpayment";
    public static final String GET_COUNTRY_LIST=OFSAuth.DOMAINNAME+ APIROUTE+"clientreg/getcountrylist";
    public static final String GET_ZONE_LIST=OFSAuth.DOMAINNAME+ APIROUTE+"clientreg/zonelist";

    public static final String POST_CHANGE_PASSWORD = OFSAuth.DOMAINNAME+ APIROUTE+"clientreg/changepaswd";

    public static final String POST_INVITE_BUSINESS = OFSAuth.DOMAINNAME+ APIROUTE+"business/inviteBusiness";
    public static final String POST_CUSTOM_APP_SETTINGS=OFSAuth.DOMAINNAME+APIROUTE+"business/settings";


}
