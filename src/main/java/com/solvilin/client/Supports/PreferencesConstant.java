/*
 * Collects string keys for SharedPreferences entries, along with a package name constant.
 */
package com.solvilin.client.Supports;

public class PreferencesConstant {
    /**
     * Name of the private preferences file that CustomAppSharedPreference opens.
     */
    public static final String APP_SETTINGS_DATA = "app_settings_data";

    public static final String PACKAGE_NAME ="com.solvilin.client.app";

    public static final String BUSINESSLIST ="savebussinesslist";

    /**
     * Keys must stay distinct within one file, because a put under a repeated key overwrites the
     * earlier entry. Changing a value here leaves data saved under the old key unread.
     */
    public static final String PATH_SAVE_SPLASHBG ="splash_screen";
    public static final String PATH_SAVE_DRAWERBG ="drawer_background_screen";
    public static final String PATH_SAVE_TOPACTIONBAR ="top_action_bar";
    public static final String PATH_SAVE_TODAYSESSION="today_session_top";
    public static final String PATH_SAVE_LOGINTOP ="login_screen_top";
    /**
     * This key is the string bottom, the same text as a Settings field name, yet it is stored as
     * its own entry apart from the "setting" JSON.
     */
    public static final String PATH_SAVE_LOGINBOTTOM ="bottom";
    public static final String PATH_SAVE_REGISTERTOP ="save_registration_path";
    public static final String PATH_SAVE_HISTORYTOP ="save_top_path";
    public static final String PATH_SAVE_BOOLEANSTATUS ="save_top_path_staqus";
    /**
     * Holds the int saved by setFileCount, read with a default of 0.
     */
    public static final String PATH_SAVE_FILEDOWNLOADCOUNTS ="file_dwnlod_cnt";

    /**
     * These keys are plain strings with no values attached here; the type of data saved under each
     * one is set wherever they are used.
     */
    public static final String FEED_CLIENT_ID ="feed_client_id";
    public static final String FEEDBACK_MSG ="feedback_msg";
    public static final String FEEDBACK_TITLE ="feedback_title";
    public static final String FEED_REQID ="feed_reqid";
    public static final String FEED_TRAINERID ="feed_trainer_id";

    public static final String SHOWREQUESTSESSION ="showrequestsession";

    public static final String UPDATE_TRAINERID ="update_id_trainer";

    public static final String SAVE_TRAINERMENU_ITEMS ="save_trainer_menu";
    public static final String SAVE_BUSINESS_INFO ="save_business_info";
    public static final String SAVE_BILLINGHEADER ="save_billing_header";
    public static final String SAVE_UNREADCHAT="save_unread_ct";
    public static final String SAVE_UNREADBILLING="save_unread_bi";
    public static final String SAVE_UNREADSCHDULE="save_unread_sch";
    public static final String SAVE_IAMFROM="set_iam_from";
    public static final String GETSWITCHINGAPP="getswitchapp";

}
