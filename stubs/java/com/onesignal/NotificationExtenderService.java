// Stand-in for the OneSignal push SDK 3.x, which is not served here. No push server exists, so a
// push is handed in by starting the service with an intent whose string extras "title", "body"
// and "additionalData" (JSON) and boolean extra "isAppInFocus" describe it. displayNotification
// posts it through NotificationManager, after the subclass's extender has run.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {

    private static final String CHANNEL_ID = "onesignal_default";
    private static int lastNotificationId = 0;

    private OSNotificationReceivedResult currentResult;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    /** Returns true when the subclass has shown the notification itself. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Only the title, body and custom data are read here, unlike OneSignal's payload,
            // which also carries fields such as the notification id, sound and action buttons.
            OSNotificationPayload payload = new OSNotificationPayload();
            payload.title = intent.getStringExtra("title");
            payload.body = intent.getStringExtra("body");
            String data = intent.getStringExtra("additionalData");
            if (data != null) {
                try {
                    payload.additionalData = new JSONObject(data);
                } catch (JSONException e) {
                    Log.e("OneSignal", "additionalData is not a JSON object", e);
                }
            }
            OSNotificationReceivedResult result = new OSNotificationReceivedResult();
            result.payload = payload;
            result.isAppInFocus = intent.getBooleanExtra("isAppInFocus", false);

            currentResult = result;
            try {
                if (!onNotificationProcessing(result)) {
                    displayNotification(new OverrideSettings());
                }
            } finally {
                currentResult = null;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The small icon falls back to the platform's info icon when the app sets none, whereas
        // OneSignal can use an icon that the push names, which this stub's payload cannot carry.
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setAutoCancel(true);
        if (currentResult != null) {
            builder.setContentTitle(currentResult.payload.title);
            builder.setContentText(currentResult.payload.body);
        }
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }

        OSNotificationDisplayedResult displayed = new OSNotificationDisplayedResult();
        synchronized (NotificationExtenderService.class) {
            displayed.androidNotificationId = ++lastNotificationId;
        }
        manager.notify(displayed.androidNotificationId, builder.build());
        return displayed;
    }
}
