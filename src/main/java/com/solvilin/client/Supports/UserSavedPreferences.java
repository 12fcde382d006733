/*
 * Stores per-user app state in one private SharedPreferences file: the user and business objects
 * as Gson JSON, feedback ids, unread counters, flags and other strings, plus a routine that wipes
 * the app's data directory. Objects are written with Gson.toJson and read back by parsing the
 * stored string with fromJson, so saveUserData and saveTrainerData must run before getUserData and
 * getTrainerData can return them. Plain getters fall back to "", false or 0 for any key never
 * written.
 */
package com.solvilin.client.Supports;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solvilin.client.PojoClasses.BussinessList;

import java.io.File;

/**
 * Wraps the "com.solvilin.client.app" preference file. One editor is kept for the object's
 * lifetime. Each setter stages its values on it and commits at once, while getters read the file
 * anew on every call.
 */
public class UserSavedPreferences {
    /**
     * Context used to open the preference file again on every getter call.
     */
    Context mContext;
    /**
     * Single editor made in the constructor and shared by every setter and by clearPrefernces.
     */
    SharedPreferences.Editor mDataEditor;

    /**
     * Treats the parent of the cache directory as the app's data directory and removes every
     * top-level entry in it except the one named "lib". Files and whole directory trees go alike,
     * through deleteDir.
     */
    public void clearApplicationData(Context context) {
        File cache = context.getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                // The "lib" entry is left in place; every other name is passed to deleteDir.
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete removes a directory only once it is empty. It
     * returns false at the first child that cannot be deleted, leaving that directory and its
     * remaining children in place. A plain file skips the loop and is deleted directly.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Removes the file, or the directory whose children were all deleted above, and reports
        // whether that worked.
        return dir.delete();
    }


    /**
     * The editor is obtained here, so any setter can be called right after construction.
     */
    public UserSavedPreferences(Context mContext) {
        this.mContext = mContext;
        initSettingsEditor();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("com.solvilin.client.app", Context.MODE_PRIVATE);
    }


    private void initSettingsEditor() {
        mDataEditor = getSharedPreferences().edit();
    }


    /**
     * commit writes synchronously on the calling thread; its boolean result is not checked.
     */
    private void saveData() {
        if (mDataEditor != null)
            mDataEditor.commit();
    }

    public void setSwitchingApp(String switchingApp) {
        mDataEditor.putString("getswitchapp", switchingApp);
        saveData();
    }

    public String getSwitchingApp() {
        return getSharedPreferences().getString("getswitchapp", "");
    }

    public void saveUserBusinessList(String businessList) {
        mDataEditor.putString("savebussinesslist", businessList);
        saveData();
    }

    public String getUserBusinessList() {
        return getSharedPreferences().getString("savebussinesslist", "");
    }

    /**
     * Removes every key in the file in one commit, so each getter afterwards returns its default.
     */
    public void clearPrefernces() {
        mDataEditor.clear();
        mDataEditor.commit();
    }

    /**
     * A new Gson turns the model into a JSON string kept under "UserData"; getUserData parses it
     * back.
     */
    public void saveUserData(UserModel userData) {

        Gson gson = new Gson();
        String json = gson.toJson(userData);

        mDataEditor.putString("UserData", json);
        saveData();
    }

    /**
     * Each call parses the stored JSON again, so the caller gets a new object, not the one that
     * was saved.
     */
    public UserModel getUserData() {
        Gson gson = new Gson();
        String json = getSharedPreferences().getString("UserData", "");
        return gson.fromJson(json, UserModel.class);
    }

    public void saveTrainerData(BussinessList bussinessList) {

        Gson gson = new Gson();
        String json = gson.toJson(bussinessList);

        mDataEditor.putString("BussinessList", json);
        saveData();
    }

    public BussinessList getTrainerData() {
        Gson gson = new Gson();
        String json = getSharedPreferences().getString("BussinessList", "");
        return gson.fromJson(json, BussinessList.class);
    }

    public void setFeedbackDetails(String title, String feedbackMsg) {
        mDataEditor.putString("feedback_title", title);
        mDataEditor.putString("feedback_msg", feedbackMsg);
        saveData();
    }

    /**
     * All three ids go out in a single commit, so the three feed getters below read one consistent
     * set.
     */
    public void setFeedBackID(String clientID, String bookingID, String trainerID) {
        mDataEditor.putString("feed_client_id", clientID);
        mDataEditor.putString("feed_reqid", bookingID);
        mDataEditor.putString("feed_trainer_id", trainerID);
        saveData();
    }

    public String getFeedClientID() {
        return getSharedPreferences().getString("feed_client_id", "");
    }

    public String getFeedReqID() {
        return getSharedPreferences().getString("feed_reqid", "");
    }

    public String getFeedTrainerID() {
        return getSharedPreferences().getString("feed_trainer_id", "");
    }

    public void setIsRequestSessionShow(boolean show) {
        mDataEditor.putBoolean("showrequestsession", show);
        saveData();
    }

    public boolean getIsRequestSessionShow() {
        return getSharedPreferences().getBoolean("showrequestsession", false);
    }

    public void setTrainerIDFromBusinessInfo(String trainerID) {
        mDataEditor.putString("update_id_trainer", trainerID);
        saveData();
    }

    public String getTrainerIDFromBusinessInfoSavedData() {
        return getSharedPreferences().getString("update_id_trainer", "");
    }

    public void saveTrainerMenuItems(String trainer_menu_items) {
        mDataEditor.putString("save_trainer_menu", trainer_menu_items);
        saveData();
    }

    public String getTrainerMenuItems() {
        return getSharedPreferences().getString("save_trainer_menu", "");
    }

    public void saveiAmFrom(String value) {
        mDataEditor.putString("set_iam_from", value);
        saveData();
    }

    public String getIamFrom() {
        return getSharedPreferences().getString("set_iam_from", "");
    }

    /**
     * The three unread counters use separate int keys, and each defaults to 0 until saved.
     */
    public void saveUnReadScheduleCount(int value) {
        mDataEditor.putInt("save_unread_sch", value);
        saveData();
    }

    public void saveUnReadChatCount(int value) {
        mDataEditor.putInt("save_unread_ct", value);
        saveData();
    }

    public void saveUnReadBillingCount(int value) {
        mDataEditor.putInt("save_unread_bi", value);
        saveData();
    }

    public int getUnReadScheduleCount() {
        return getSharedPreferences().getInt("save_unread_sch", 0);
    }

    public int getUnReadChatCount() {
        return getSharedPreferences().getInt("save_unread_ct", 0);
    }

    public int getUnReadBillingCount() {
        return getSharedPreferences().getInt("save_unread_bi", 0);
    }

    /**
     * Kept under its own key, apart from the unread billing count.
     */
    public void saveBillingRefresh(int value) {
        mDataEditor.putInt("save_billing_refresh", value);
        saveData();
    }

    public int getBillingRefresh() {
        return getSharedPreferences().getInt("save_billing_refresh", 0);
    }

}
