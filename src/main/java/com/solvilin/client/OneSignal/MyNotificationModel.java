/*
 * Holds a push message for Jackson: an app_id string, a nested MyNotificationData under data and
 * MyNotificationContents under contents. Unknown JSON properties are skipped when reading.
 */
package com.solvilin.client.OneSignal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyNotificationModel {


    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    String app_id;

    public MyNotificationData getData() {
        return data;
    }

    public void setData(MyNotificationData data) {
        this.data = data;
    }

    MyNotificationData data;

    public MyNotificationContents getContents() {
        return contents;
    }

    public void setContents(MyNotificationContents contents) {
        this.contents = contents;
    }

    MyNotificationContents contents;


}
