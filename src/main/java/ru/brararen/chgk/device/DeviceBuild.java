/*
 * Exposes static android.os.Build values (OS release, SDK level, display, brand and model) through
 * instance methods, so callers can hold and replace an object instead of reading the statics
 * directly.
 */
package ru.brararen.chgk.device;

import android.os.Build;

public final class DeviceBuild {

    public String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public String getDisplay() {
        return Build.DISPLAY;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
