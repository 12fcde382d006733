// Stand-in for the OneSignal push SDK 3.x, which is not served here: what
// NotificationExtenderService hands to onNotificationProcessing.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
}
