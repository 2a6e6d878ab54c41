/*
 * Holds one BaseDrawerActivity and hands it out either as a plain Activity or as its own type, so
 * that factories for both types can draw on a single source.
 */
package ru.brararen.chgk.ui.activity.base;

import android.app.Activity;

public class ActivityContext {

    private final BaseDrawerActivity activity;

    public ActivityContext(BaseDrawerActivity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public BaseDrawerActivity getBaseActivity() {
        return activity;
    }
}
