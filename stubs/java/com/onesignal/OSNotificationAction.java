// Stand-in for the OneSignal push SDK 3.x, which is not served here: how a notification was
// opened (a plain tap, or one of its buttons, named by actionID).
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;
}
