/*
 * Creates FeedbackEmailSender instances for Dagger's Factory contract, pulling an AppInfo and a
 * DeviceBuild from their providers at each request.
 */
package ru.brararen.chgk.ui.feedback;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.brararen.chgk.device.AppInfo;
import ru.brararen.chgk.device.DeviceBuild;

public final class FeedbackEmailSenderFactory implements Factory<FeedbackEmailSender> {
    private final Provider<AppInfo> appInfoProvider;
    private final Provider<DeviceBuild> deviceInfoProvider;

    public FeedbackEmailSenderFactory(Provider<AppInfo> appInfoProvider, Provider<DeviceBuild> deviceInfoProvider) {
        this.appInfoProvider = appInfoProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    /**
     * Each call asks both providers again and returns a new sender; nothing is cached here.
     */
    public FeedbackEmailSender createSender() {
        return new FeedbackEmailSender(appInfoProvider.get(), deviceInfoProvider.get());
    }

    /**
     * Returned as the Factory interface so callers depend only on get().
     */
    public static Factory<FeedbackEmailSender> create(Provider<AppInfo> appInfoProvider, Provider<DeviceBuild> deviceInfoProvider) {
        return new FeedbackEmailSenderFactory(appInfoProvider, deviceInfoProvider);
    }

    @Override
    public FeedbackEmailSender get() {
        return createSender();
    }
}
