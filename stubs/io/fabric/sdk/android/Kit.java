// Stand-in for Fabric's Kit (the analytics service is not rebuilt here): a part Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
