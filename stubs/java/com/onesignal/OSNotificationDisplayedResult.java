// Stand-in for the OneSignal push SDK 3.x, which is not served here: the id under which
// displayNotification posted the notification.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
