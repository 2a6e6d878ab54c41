/*
 * Static setters that assign an ImageLoader, a MainDrawerDelegate and a ToolbarHelper straight to
 * fields of a FavoritesActivity. They only assign and perform no null checks, so each field holds
 * exactly what the caller passes, replacing any earlier value.
 */
package ru.brararen.chgk.ui.activity.favorites;

import ru.brararen.chgk.data.image.ImageLoader;
import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate;
import ru.brararen.chgk.ui.activity.base.ToolbarHelper;

public final class FavoritesInjector {

    public static void injectImageLoader(FavoritesActivity activity, ImageLoader imageLoader) {
        activity.imageLoader = imageLoader;
    }

    public static void injectController(
            FavoritesActivity activity, MainDrawerDelegate mainDrawerDelegate) {
        activity.mainDrawerDelegate = mainDrawerDelegate;
    }

    public static void injectToolbarHelper(
            FavoritesActivity activity, ToolbarHelper toolbarDelegate) {
        activity.toolbarDelegate = toolbarDelegate;
    }
}
