/*
 * Factory that supplies the activity held by an ActivityContext, typed as Activity; get simply
 * delegates to provideActivity.
 */
package ru.brararen.chgk.ui.activity.base;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Activity> {

    private final ActivityContext activityContext;

    public ActivityFactory(ActivityContext activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        // If the context holds null, this throws NullPointerException with the message below, so a
        // missing activity fails at this point rather than later in whatever uses it.
        return Preconditions.checkNotNull(activityContext.getActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Activity> create(ActivityContext activityContext) {
        return new ActivityFactory(activityContext);
    }
}
