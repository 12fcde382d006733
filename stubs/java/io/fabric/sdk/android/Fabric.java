// Stand-in for the Fabric SDK, which is not served here: with() starts nothing, since the kits
// (Crashlytics) need no set-up here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
