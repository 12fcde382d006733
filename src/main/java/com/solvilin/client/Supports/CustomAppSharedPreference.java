/*
 * Persists app settings in a private SharedPreferences file named by
 * PreferencesConstant.APP_SETTINGS_DATA. It stores a Settings object as Gson JSON under "setting",
 * several file path strings, a changed flag and a download count. The constructor opens one Editor
 * that every setter reuses, and each setter puts its value and commits at once. Each getter reads
 * a fresh SharedPreferences handle and falls back to "", false or 0 when the key is absent.
 */
package com.solvilin.client.Supports;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solvilin.client.PojoClasses.Settings;

import java.io.File;

public class CustomAppSharedPreference {

    Context mContext ;

    /**
     * Single editor shared by all setters; a commit from any setter also writes whatever else is
     * pending on it.
     */
    SharedPreferences.Editor mDataEditor;


    /**
     * Takes the parent of the cache directory, which is the app's data folder, and deletes each
     * entry in it recursively. The results of deleteDir are ignored, so a partial failure goes
     * unreported.
     */
    public void clearApplicationData(Context context) {
        File cache = context.getCacheDir();


        File appDir = new File(cache.getParent());
        if (appDir.exists()) {


            String[] children = appDir.list();
            for (String s : children) {


                // The entry named lib is left in place; every other child, plain files included,
                // goes through deleteDir.
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));

                }
            }
        }
    }

    /**
     * Works depth-first, deleting children before their directory, because File.delete only
     * removes empty directories. The first child that fails aborts the walk with false and leaves
     * the remaining entries. A plain file skips the loop and is deleted directly.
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
        return dir.delete();
    }


    /**
     * The context must be non-null. The editor is opened here so that setters can run straight
     * after construction.
     */
    public CustomAppSharedPreference(Context context) {
        this.mContext = context;
        initSettingsEditor();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(
                PreferencesConstant.APP_SETTINGS_DATA,
                Context.MODE_PRIVATE);
    }


    private void initSettingsEditor() {
        mDataEditor = getSharedPreferences().edit();
    }

    private void saveData() {
        if (mDataEditor != null)
            mDataEditor.commit();
    }

    /**
     * Removes every key in this file (settings JSON, paths, flag and count alike), after which the
     * getters return their defaults.
     */
    public void clearPrefernces() {
        mDataEditor.clear();
        mDataEditor.commit();
    }


    /**
     * Gson serializes fields by name and skips nulls by default. For example, a Settings with only
     * top set to "a" is stored as {"top":"a"}.
     */
    public void saveSettingDetailsData(Settings settingsJson) {
        Gson gson = new Gson();
        String json = gson.toJson(settingsJson);
        mDataEditor.putString("setting", json);
        saveData();
    }

    /**
     * With nothing stored, the default "" reaches Gson, which returns null for empty input, so
     * callers get null rather than an empty Settings.
     */
    public Settings getSettingDetailsData() {
        Gson gson = new Gson();
        String json = getSharedPreferences().getString("setting", "");

        return gson.fromJson(json, Settings.class);
    }

    /**
     * Each path setter and getter pair uses its own PreferencesConstant key; the getter returns ""
     * until a path has been saved.
     */
    public void setFilePathSplashScreen(String path){
        mDataEditor.putString(PreferencesConstant.PATH_SAVE_SPLASHBG,path);
        saveData();
    }
    public String getFilePathSplashScreen(){
       return getSharedPreferences().getString(PreferencesConstant.PATH_SAVE_SPLASHBG,"");
    }

    public void setFilePathDrawerBg(String path){
        mDataEditor.putString(PreferencesConstant.PATH_SAVE_DRAWERBG,path);
        saveData();
    }
    public String getFilePathDrawerBg(){
        return getSharedPreferences().getString(PreferencesConstant.PATH_SAVE_DRAWERBG,"");
    }

    public void setFilePathTopActionBg(String path){
        mDataEditor.putString(PreferencesConstant.PATH_SAVE_TOPACTIONBAR,path);
        saveData();
    }
    public String getFilePathTopActionBg(){
        return getSharedPreferences().getString(PreferencesConstant.PATH_SAVE_TOPACTIONBAR,"");
    }


    public void setFilePathTodaySessionBg(String path){
        mDataEditor.putString(PreferencesConstant.PATH_SAVE_TODAYSESSION,path);
        saveData();
    }
    public String getFilePathTodaySessionBg(){
        return getSharedPreferences().getString(PreferencesConstant.PATH_SAVE_TODAYSESSION,"");
    }

    public void setFilePathLoginScreenTopBg(String path){
        mDataEditor.putString(PreferencesConstant.PATH_SAVE_LOGINTOP,path);
        saveData();
    }
    public String getFilePathLoginScreenTopBg(){
        return getSharedPreferences().getString(PreferencesConstant.PATH_SAVE_LOGINTOP,"");
    }

    public void setFilePathLoginScreenBottomBg(String path){
        mDataEditor.putString(PreferencesConstant.PATH_SAVE_LOGINBOTTOM,path);
        saveData();
    }
    public String getFilePathLoginScreenBottomBg(){
        return getSharedPreferences().getString(PreferencesConstant.PATH_SAVE_LOGINBOTTOM,"");
    }

    public void setFilePathRegisterScreenTop(String path){
        mDataEditor.putString(PreferencesConstant.PATH_SAVE_REGISTERTOP,path);
        saveData();
    }
    public String getFilePathRegisterScreenTop(){
        return getSharedPreferences().getString(PreferencesConstant.PATH_SAVE_REGISTERTOP,"");
    }

    public void setFilePathHistoryActionTop(String path){
        mDataEditor.putString(PreferencesConstant.PATH_SAVE_HISTORYTOP,path);
        saveData();
    }
    public String getFilePathHistoryActionTop(){
        return getSharedPreferences().getString(PreferencesConstant.PATH_SAVE_HISTORYTOP,"");
    }

    public void setChangedStatus(boolean status){
        mDataEditor.putBoolean(PreferencesConstant.PATH_SAVE_BOOLEANSTATUS,status);
        saveData();
    }
    public boolean getChangedStatus(){
        return getSharedPreferences().getBoolean(PreferencesConstant.PATH_SAVE_BOOLEANSTATUS,false);
    }

    /**
     * Stored as an int that reads 0 until set; a later set overwrites it rather than adding to it.
     */
    public void setFileCount(int count){
        mDataEditor.putInt(PreferencesConstant.PATH_SAVE_FILEDOWNLOADCOUNTS ,count);
        saveData();
    }
    public int getFileCount(){
        return getSharedPreferences().getInt(PreferencesConstant.PATH_SAVE_FILEDOWNLOADCOUNTS,0);
    }



}
