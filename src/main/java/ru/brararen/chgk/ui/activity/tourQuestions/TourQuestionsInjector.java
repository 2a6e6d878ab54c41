/*
 * Sets the toolbar helper, drawer delegate and image loader of a TourQuestionsActivity by direct
 * field assignment, in no required order.
 */
package ru.brararen.chgk.ui.activity.tourQuestions;

import ru.brararen.chgk.data.image.ImageLoader;
import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate;
import ru.brararen.chgk.ui.activity.base.ToolbarHelper;

/**
 * Static setters for TourQuestionsActivity fields; each call overwrites the previous value.
 */
public final class TourQuestionsInjector {
    public static void injectToolbarHelper(TourQuestionsActivity instance, ToolbarHelper toolbarDelegate) {
        instance.toolbarDelegate = toolbarDelegate;
    }

    /**
     * The argument goes into mainDrawerDelegate, the same field the other activities'
     * injectController setters assign.
     */
    public static void injectController(TourQuestionsActivity instance, MainDrawerDelegate mainDrawerDelegate) {
        instance.mainDrawerDelegate = mainDrawerDelegate;
    }

    public static void injectImageLoader(TourQuestionsActivity instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }
}
