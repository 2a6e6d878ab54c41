/*
 * Factory that creates a new ToolbarHelper on every get call, for the BaseDrawerActivity that the
 * provider returns at that moment.
 */
package ru.brararen.chgk.ui.activity.base;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ToolbarHelperFactory implements Factory<ToolbarHelper> {

    private final Provider<BaseDrawerActivity> provider;

    public ToolbarHelperFactory(Provider<BaseDrawerActivity> provider) {
        this.provider = provider;
    }

    @Override
    public ToolbarHelper get() {
        return createToolbarHelper();
    }

    public ToolbarHelper createToolbarHelper() {
        // The helper comes back uninitialized; initToolbar must still be called before its
        // navigation methods.
        return new ToolbarHelper(provider.get());
    }

    public static Factory<ToolbarHelper> create(Provider<BaseDrawerActivity> provider) {
        return new ToolbarHelperFactory(provider);
    }
}
