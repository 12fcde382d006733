// Stand-in for the OneSignal push SDK 3.x, which is not served here: the fields of a push that
// the app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    /** The push's custom data; null when the push carried none. */
    public JSONObject additionalData;
}
