/*
 * Static setters that each write one dependency into a field of an AppInitProvider;
 * DaggerAppComponent calls all six in turn from injectAppInitProvider. They check nothing
 * themselves: a null passed in is stored as is, and each call simply overwrites whatever the field
 * held before.
 */
package ru.brararen.chgk;

import ru.brararen.chgk.crash.CrashlyticsInitializer;
import ru.brararen.chgk.data.image.PicassoImageLoader;
import ru.brararen.chgk.network.NetworkManager;
import ru.brararen.chgk.sqlite.SqLiteConnectionService;
import ru.brararen.chgk.ui.activity.Navigator;

public final class AppInitProviderInjector {
    /**
     * Only injectAppInitProvider calls these, and it passes the app first, before the crash
     * reporter and the remaining services.
     */
    public static void injectApp(AppInitProvider instance, App app) {
        instance.app = app;
    }

    public static void injectCrashReporter(AppInitProvider instance, CrashlyticsInitializer crashReporter) {
        instance.crashReporter = crashReporter;
    }

    public static void injectSqLiteConnectionService(AppInitProvider instance, SqLiteConnectionService sqLiteConnectionService) {
        instance.sqLiteConnectionService = sqLiteConnectionService;
    }

    public static void injectAppImageLoader(AppInitProvider instance, PicassoImageLoader appImageLoader) {
        instance.appImageLoader = appImageLoader;
    }

    public static void injectNetworkManager(AppInitProvider instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }

    public static void injectActivityNavigator(AppInitProvider instance, Navigator activityNavigator) {
        instance.activityNavigator = activityNavigator;
    }
}
