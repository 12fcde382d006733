// Stand-in for the OneSignal push SDK 3.x, which is not served here: a received push.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
