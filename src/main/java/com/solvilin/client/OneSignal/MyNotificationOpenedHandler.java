/*
 * Handles a tap on a OneSignal notification by building the same SplashScreen intent that
 * MyNotificationExtenderService attaches. The handler parses additionalData into
 * MyNotificationData with Gson, re-serializes it under notification_data, adds the come_from
 * marker and starts the activity from the application context.
 */
package com.solvilin.client.OneSignal;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.solvilin.client.SolviLinApplication;
import com.solvilin.client.activity.SplashScreen;
import com.solvilin.client.utility.Constants;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {

        // Exceptions are printed and swallowed, so a malformed additionalData only skips the
        // launch. A missing one launches without notification_data.
        try {
            OSNotificationAction.ActionType actionType = result.action.type;
            String body = result.notification.payload.body;
            Gson gson = new Gson();
            // String.valueOf turns a null additionalData into the text null, which Gson parses to
            // a null object rather than throwing.
            String additionalData = String.valueOf(result.notification.payload.additionalData);
            MyNotificationData myNotificationData = gson.fromJson(additionalData, MyNotificationData.class);
            // A launch happens only when the payload has a non-null body. It happens before the
            // action check, so pressing an action button still opens SplashScreen.
            if (body != null) {
                Intent i = new Intent(SolviLinApplication.getContext(), SplashScreen.class);
                i.putExtra("notification_data", myNotificationData == null ? null : gson.toJson(myNotificationData));
                i.putExtra("come_from", Constants.COME_VIA_NOTIFICATION);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // This context is not an activity, so FLAG_ACTIVITY_NEW_TASK in the flags above is
                // what lets startActivity run here.
                SolviLinApplication.getContext().startActivity(i);
            }
            // actionID is read only when a button was pressed. A plain tap arrives as Opened and
            // skips this block.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

                if (result.action.actionID.equals("ActionOne")) {
                } else if (result.action.actionID.equals("ActionTwo")) {
                }
            }

        } catch (Exception e) {
            // if any error occurs
            e.printStackTrace();
        }

    }


}
