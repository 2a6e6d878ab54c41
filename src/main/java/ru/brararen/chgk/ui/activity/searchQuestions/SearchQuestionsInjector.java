/*
 * Assigns each SearchQuestionsActivity dependency by writing straight to its field, so the
 * activity's dependency fields must be visible from this package; calls can come in any order and
 * a null argument is stored as is.
 */
package ru.brararen.chgk.ui.activity.searchQuestions;

import ru.brararen.chgk.data.image.ImageLoader;
import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate;
import ru.brararen.chgk.ui.activity.base.ToolbarHelper;
import ru.brararen.chgk.ui.util.KeyboardHelper;

/**
 * Static setters that each assign one field of a SearchQuestionsActivity.
 */
public final class SearchQuestionsInjector {
    public static void injectToolbarHelper(SearchQuestionsActivity instance, ToolbarHelper toolbarDelegate) {
        instance.toolbarDelegate = toolbarDelegate;
    }

    /**
     * Stores the MainDrawerDelegate in the activity's mainDrawerDelegate field; a later call
     * replaces the earlier value.
     */
    public static void injectController(SearchQuestionsActivity instance, MainDrawerDelegate mainDrawerDelegate) {
        instance.mainDrawerDelegate = mainDrawerDelegate;
    }

    public static void injectImageLoader(SearchQuestionsActivity instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectKeyboard(SearchQuestionsActivity instance, KeyboardHelper keyboard) {
        instance.keyboard = keyboard;
    }
}
