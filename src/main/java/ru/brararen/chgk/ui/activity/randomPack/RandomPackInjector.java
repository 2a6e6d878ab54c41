/*
 * Static setters that assign an ImageLoader, a MainDrawerDelegate and a ToolbarHelper straight to
 * fields of a RandomPackActivity. Nothing is checked or copied, so a null argument leaves that
 * field null until it is set again.
 */
package ru.brararen.chgk.ui.activity.randomPack;

import ru.brararen.chgk.data.image.ImageLoader;
import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate;
import ru.brararen.chgk.ui.activity.base.ToolbarHelper;

public final class RandomPackInjector {

    public static void injectImageLoader(RandomPackActivity activity, ImageLoader imageLoader) {
        activity.imageLoader = imageLoader;
    }

    public static void injectController(
            RandomPackActivity activity, MainDrawerDelegate mainDrawerDelegate) {
        activity.mainDrawerDelegate = mainDrawerDelegate;
    }

    public static void injectToolbarHelper(
            RandomPackActivity activity, ToolbarHelper toolbarDelegate) {
        activity.toolbarDelegate = toolbarDelegate;
    }
}
