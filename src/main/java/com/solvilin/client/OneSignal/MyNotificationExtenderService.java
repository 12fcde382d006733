/*
 * Shapes how each incoming OneSignal push is shown. onNotificationProcessing parses the payload's
 * additionalData into MyNotificationData, then installs a NotificationCompat extender that runs
 * when displayNotification builds the notification. The extender points a tap at SplashScreen,
 * carrying the parsed data and a come_from marker, and copies the payload's title and body into
 * the notification. The static requestCode counter is shared by every call.
 */
package com.solvilin.client.OneSignal;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.solvilin.client.SolviLinApplication;
import com.solvilin.client.R;
import com.solvilin.client.activity.SplashScreen;
import com.solvilin.client.utility.Constants;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class MyNotificationExtenderService extends NotificationExtenderService {

    // Each tap gets its own request code, so Android hands back no earlier notification's
    // PendingIntent with that one's notification_data, also after the app's process restarts.
    private static int requestCode = (int) System.currentTimeMillis();

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Read properties from result.
        OverrideSettings overrideSettings = new OverrideSettings();
        Gson gson = new Gson();
        Log.d("receivedResult",gson.toJson(receivedResult));
        String notificationMsg = receivedResult.payload.body;
        Log.d("notificationMsg", notificationMsg);
        Log.d("notificationMsg", gson.toJson(receivedResult.payload.additionalData));
        // A push without additionalData parses to null, and its tap then carries no
        // notification_data.
        final MyNotificationData myNotificationData = gson.fromJson(String.valueOf(receivedResult.payload.additionalData), MyNotificationData.class);
        Log.d("notificationMsg_title", gson.toJson(myNotificationData));
        // The anonymous extender captures myNotificationData, gson and receivedResult, so all
        // three must stay effectively final.
        overrideSettings.extender = new NotificationCompat.Extender() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {

                Bitmap largeIcon = BitmapFactory.decodeResource(SolviLinApplication.getContext().getResources(), R.drawable.ic_launcher);
                Intent i=new Intent(getApplicationContext(),SplashScreen.class);
                // Gson re-serializes the parsed object, so any additionalData keys that
                // MyNotificationData doesn't declare are dropped before SplashScreen sees them.
                i.putExtra("notification_data", myNotificationData == null ? null : gson.toJson(myNotificationData));
                i.putExtra("come_from",Constants.COME_VIA_NOTIFICATION);
                // Together, CLEAR_TOP and SINGLE_TOP make an existing SplashScreen receive this
                // intent through onNewIntent instead of being created again on top of the stack.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), requestCode++, i, 0);

                builder.setContentIntent(pi);

                builder.setContentTitle(receivedResult.payload.title);
                builder.setContentText(receivedResult.payload.body);
                builder.setContentInfo(receivedResult.payload.title);
                builder.setLargeIcon(largeIcon);
                builder.setTicker(receivedResult.payload.title);
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(receivedResult.payload.body));
                // FF0000FF is 4278190335, which is above Integer.MAX_VALUE, so Integer.parseInt
                // would throw. BigInteger.intValue keeps the low 32 bits and gives -16776961.
                return builder.setColor(new BigInteger("FF0000FF", 16).intValue());
            }
        };

        // Both branches display the notification. Only the not-in-focus branch keeps the result,
        // to log its Android notification id.
        if (receivedResult.isAppInFocus) {

            Log.d("MainActivity","appinfocus");
            displayNotification(overrideSettings);

        }else{
            Log.d("MainActivity","appnotinfocus");
            OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
            Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);
        }
        // Returning true tells OneSignal not to show its own default notification, so only the one
        // displayed above appears.
        return true;
    }

}
