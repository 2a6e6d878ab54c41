// Stand-in for the Fabric SDK (crash reporting service, not rebuilt): takes the kits and sends
// nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    /**
     * Ignores the context and kits and starts nothing, unlike Fabric, whose with initializes the
     * given kits.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
