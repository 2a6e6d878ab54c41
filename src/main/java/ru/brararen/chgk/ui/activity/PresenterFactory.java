/*
 * Factory that creates a new Navigator on every get call, passing it the FeedbackEmailSender that
 * the provider returns at that moment.
 */
package ru.brararen.chgk.ui.activity;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.brararen.chgk.ui.feedback.FeedbackEmailSender;

public final class PresenterFactory implements Factory<Navigator> {

    private final Provider<FeedbackEmailSender> provider;

    public PresenterFactory(Provider<FeedbackEmailSender> provider) {
        this.provider = provider;
    }

    @Override
    public Navigator get() {
        return new Navigator(provider.get());
    }

    /**
     * Static entry point that returns the factory typed as the Factory interface.
     */
    public static Factory<Navigator> create(Provider<FeedbackEmailSender> provider) {
        return new PresenterFactory(provider);
    }
}
