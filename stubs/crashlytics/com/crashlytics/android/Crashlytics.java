// Stand-in for the Crashlytics SDK (crash reporting service, not rebuilt): a kit with a builder and
// nothing to report to.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static class Builder {
        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
