// Stand-in for the OneSignal push SDK 3.x, which is not served here. No push server exists:
// init() only keeps the registered handlers and the in-focus option in static fields, and
// sendTag keeps tags in a static map, so a run or a test can read them.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    /** Set by Builder.init(); null until then. */
    public static NotificationOpenedHandler notificationOpenedHandler;
    public static NotificationReceivedHandler notificationReceivedHandler;
    public static OSInFocusDisplayOption inFocusDisplayOption;
    public static Context appContext;

    /** Tags sent with sendTag, by key. */
    public static final Map<String, String> tags = new LinkedHashMap<>();

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void sendTag(String key, String value) {
        synchronized (tags) {
            tags.put(key, value);
        }
        Log.d("OneSignal", "sendTag " + key + "=" + value);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler openedHandler;
        private NotificationReceivedHandler receivedHandler;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public void init() {
            appContext = context;
            notificationOpenedHandler = openedHandler;
            notificationReceivedHandler = receivedHandler;
            inFocusDisplayOption = displayOption;
        }
    }
}
