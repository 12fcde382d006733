// Stand-in for the OneSignal push SDK 3.x, which is not served here: what
// OneSignal.NotificationOpenedHandler receives.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
