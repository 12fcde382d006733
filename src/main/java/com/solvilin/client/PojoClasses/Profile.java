/*
 * Groups a profile as three nested objects, User_info, Emergency_info and System_settings, plus a
 * profile_image String, each with a plain getter and setter. Unlike most classes here it is not
 * Serializable.
 */
package com.solvilin.client.PojoClasses;

public class Profile
{
    private User_info user_info;

    private String profile_image;

    private Emergency_info emergency_info;

    private System_settings system_settings;

    public User_info getUser_info() {
        return user_info;
    }

    public void setUser_info(User_info user_info) {
        this.user_info = user_info;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public Emergency_info getEmergency_info() {
        return emergency_info;
    }

    public void setEmergency_info(Emergency_info emergency_info) {
        this.emergency_info = emergency_info;
    }

    public System_settings getSystem_settings() {
        return system_settings;
    }

    public void setSystem_settings(System_settings system_settings) {
        this.system_settings = system_settings;
    }

    @Override
    public String toString()
    {
        // Each nested object prints through its own toString, and an unset one prints as null
        // rather than failing.
        return "ClassPojo [user_info = "+user_info+", profile_image = "+profile_image+", emergency_info = "+emergency_info+", system_settings = "+system_settings+"]";
    }
}
