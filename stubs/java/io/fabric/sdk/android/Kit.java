// Stand-in for the Fabric SDK, which is not served here: the base type of what Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
