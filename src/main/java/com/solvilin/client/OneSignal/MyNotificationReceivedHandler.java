/*
 * Logs each received OneSignal notification, serialized whole by Gson, under the Message_data tag.
 * It changes nothing about how the notification is shown.
 */
package com.solvilin.client.OneSignal;

import android.util.Log;

import com.google.gson.Gson;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler{

    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;
        Gson gson=new Gson();
        Log.d("Message_data",gson.toJson(notification));
    }
}
