/*
 * Static setters that assign a ToolbarHelper and a MainDrawerDelegate straight to fields of a
 * LicenseActivity, replacing any earlier value without checks.
 */
package ru.brararen.chgk.ui.activity.license;

import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate;
import ru.brararen.chgk.ui.activity.base.ToolbarHelper;

public final class LicenseInjector {

    public static void injectToolbarHelper(
            LicenseActivity activity, ToolbarHelper toolbarDelegate) {
        activity.toolbarDelegate = toolbarDelegate;
    }

    public static void injectController(
            LicenseActivity activity, MainDrawerDelegate mainDrawerDelegate) {
        activity.mainDrawerDelegate = mainDrawerDelegate;
    }
}
