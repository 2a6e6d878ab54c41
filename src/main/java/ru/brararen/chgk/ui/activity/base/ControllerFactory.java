/*
 * Factory that builds a new MainDrawerDelegate from three providers: the activity, the Navigator
 * and the ToolbarHelper. Providers are only read when get or createController runs, never at
 * construction, so this factory can exist before its dependencies can be produced.
 */
package ru.brararen.chgk.ui.activity.base;

import android.app.Activity;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.brararen.chgk.ui.activity.Navigator;

public final class ControllerFactory implements Factory<MainDrawerDelegate> {

    private final Provider<Activity> activity;
    private final Provider<Navigator> navigator;
    private final Provider<ToolbarHelper> toolbarHelper;

    public ControllerFactory(Provider<Activity> activity,
                             Provider<Navigator> navigator,
                             Provider<ToolbarHelper> toolbarHelper) {
        this.activity = activity;
        this.navigator = navigator;
        this.toolbarHelper = toolbarHelper;
    }

    @Override
    public MainDrawerDelegate get() {
        return createController();
    }

    public MainDrawerDelegate createController() {
        // The providers are called left to right (activity, then navigator, then toolbar helper),
        // and an exception from any of them aborts creation; each call yields a new delegate.
        return new MainDrawerDelegate(activity.get(), navigator.get(), toolbarHelper.get());
    }

    public static Factory<MainDrawerDelegate> create(
            Provider<Activity> activity,
            Provider<Navigator> navigator,
            Provider<ToolbarHelper> toolbarHelper) {
        return new ControllerFactory(activity, navigator, toolbarHelper);
    }
}
