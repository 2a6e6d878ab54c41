/*
 * Factory that supplies the activity held by an ActivityContext as its BaseDrawerActivity type,
 * for dependencies that need drawer-activity methods; get delegates to provideBaseActivity.
 */
package ru.brararen.chgk.ui.activity.base;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityFactory implements Factory<BaseDrawerActivity> {

    private final ActivityContext activityContext;

    public BaseActivityFactory(ActivityContext activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    public BaseDrawerActivity get() {
        return provideBaseActivity();
    }

    public BaseDrawerActivity provideBaseActivity() {
        // A null activity raises NullPointerException with the message below, rather than being
        // passed on to a helper such as ToolbarHelper.
        return Preconditions.checkNotNull(activityContext.getBaseActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BaseDrawerActivity> create(ActivityContext activityContext) {
        return new BaseActivityFactory(activityContext);
    }
}
