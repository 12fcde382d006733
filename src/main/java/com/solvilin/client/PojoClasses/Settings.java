/*
 * Holds a set of app appearance and setting values, each a String, with a getter and setter per
 * field. CustomAppSharedPreference turns a whole instance into Gson JSON under the key "setting"
 * and reads it back. Gson reads and writes the fields directly, so each field name is also its
 * JSON key. Six field names (splash_screen, drawer_background_screen, top_action_bar,
 * today_session_top, login_screen_top and bottom) are the same strings as PATH_SAVE keys in
 * PreferencesConstant, but those keys are stored as separate preference entries beside the JSON.
 */
package com.solvilin.client.PojoClasses;

public class Settings {

    /**
     * Every field starts null and stays null until it is set or found in parsed JSON. Under Gson's
     * defaults a null field is left out of the stored JSON and comes back null when read.
     */
    private String top;

    /**
     * Renaming any field changes its JSON key, so JSON saved before the rename no longer fills it
     * and the field reads back null.
     */
    private String reg_req;

    /**
     * The ui_ fields, like all others here, are kept exactly as given with no format check;
     * whatever a setter receives is what the getter and the saved JSON return.
     */
    private String ui_statusbarcolor;

    /**
     * The dash_ fields are independent strings; no field is derived from or checked against
     * another.
     */
    private String dash_pending;

    private String dash_accept;

    /**
     * splash_screen holds the value from the settings payload, while the preference key of the
     * same text stores a separate path string set through setFilePathSplashScreen.
     */
    private String splash_screen;

    private String today_session_top;

    private String top_action_bar;

    private String registration;

    private String drawer_background_screen;

    private String ui_menubottomcolor;

    private String login_screen_top;

    private String ui_menubottomselectedmenucolor;

    private String dash_invite;

    private String ui_menubottomtextcolor;

    private String bottom;

    private String dash_cancel;

    /**
     * Kept as a String with no parsing here, so any comparison or ordering of its values is up to
     * the caller.
     */
    private String updated_on;

    /**
     * Accessors only hand over and store references; nothing is trimmed, defaulted or validated on
     * the way through.
     */
    public String getReg_req ()
    {
        return reg_req;
    }

    public void setReg_req (String reg_req)
    {
        this.reg_req = reg_req;
    }

    public String getUi_statusbarcolor ()
    {
        return ui_statusbarcolor;
    }

    public void setUi_statusbarcolor (String ui_statusbarcolor)
    {
        this.ui_statusbarcolor = ui_statusbarcolor;
    }

    public String getDash_pending ()
    {
        return dash_pending;
    }

    public void setDash_pending (String dash_pending)
    {
        this.dash_pending = dash_pending;
    }

    public String getDash_accept ()
    {
        return dash_accept;
    }

    public void setDash_accept (String dash_accept)
    {
        this.dash_accept = dash_accept;
    }

    public String getSplash_screen ()
    {
        return splash_screen;
    }

    public void setSplash_screen (String splash_screen)
    {
        this.splash_screen = splash_screen;
    }

    public String getToday_session_top ()
    {
        return today_session_top;
    }

    public void setToday_session_top (String today_session_top)
    {
        this.today_session_top = today_session_top;
    }

    public String getTop_action_bar ()
    {
        return top_action_bar;
    }

    public void setTop_action_bar (String top_action_bar)
    {
        this.top_action_bar = top_action_bar;
    }

    public String getRegistration ()
    {
        return registration;
    }

    public void setRegistration (String registration)
    {
        this.registration = registration;
    }

    public String getDrawer_background_screen ()
    {
        return drawer_background_screen;
    }

    public void setDrawer_background_screen (String drawer_background_screen)
    {
        this.drawer_background_screen = drawer_background_screen;
    }

    public String getUi_menubottomcolor ()
    {
        return ui_menubottomcolor;
    }

    public void setUi_menubottomcolor (String ui_menubottomcolor)
    {
        this.ui_menubottomcolor = ui_menubottomcolor;
    }

    public String getLogin_screen_top ()
    {
        return login_screen_top;
    }

    public void setLogin_screen_top (String login_screen_top)
    {
        this.login_screen_top = login_screen_top;
    }

    public String getUi_menubottomselectedmenucolor ()
    {
        return ui_menubottomselectedmenucolor;
    }

    public void setUi_menubottomselectedmenucolor (String ui_menubottomselectedmenucolor)
    {
        this.ui_menubottomselectedmenucolor = ui_menubottomselectedmenucolor;
    }

    public String getDash_invite ()
    {
        return dash_invite;
    }

    public void setDash_invite (String dash_invite)
    {
        this.dash_invite = dash_invite;
    }

    public String getUi_menubottomtextcolor ()
    {
        return ui_menubottomtextcolor;
    }

    public void setUi_menubottomtextcolor (String ui_menubottomtextcolor)
    {
        this.ui_menubottomtextcolor = ui_menubottomtextcolor;
    }

    public String getBottom ()
    {
        return bottom;
    }

    public void setBottom (String bottom)
    {
        this.bottom = bottom;
    }

    public String getDash_cancel ()
    {
        return dash_cancel;
    }

    public void setDash_cancel (String dash_cancel)
    {
        this.dash_cancel = dash_cancel;
    }

    public String getUpdated_on ()
    {
        return updated_on;
    }

    public void setUpdated_on (String updated_on)
    {
        this.updated_on = updated_on;
    }

    public String getTop ()
    {
        return top;
    }

    public void setTop (String top)
    {
        this.top = top;
    }

    @Override
    public String toString()
    {
        // Builds a one-line dump of name = value pairs under the label ClassPojo. A null field
        // prints as the text null rather than failing.
        return "ClassPojo [ui_statusbarcolor = "+ui_statusbarcolor+", dash_pending = "+dash_pending+", dash_accept = "+dash_accept+", splash_screen = "+splash_screen+", today_session_top = "+today_session_top+", top_action_bar = "+top_action_bar+", registration = "+registration+", drawer_background_screen = "+drawer_background_screen+", ui_menubottomcolor = "+ui_menubottomcolor+", login_screen_top = "+login_screen_top+", ui_menubottomselectedmenucolor = "+ui_menubottomselectedmenucolor+", dash_invite = "+dash_invite+", ui_menubottomtextcolor = "+ui_menubottomtextcolor+", bottom = "+bottom+", dash_cancel = "+dash_cancel+", updated_on = "+updated_on+", top = "+top+"]";
    }
}
