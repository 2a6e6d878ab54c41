package ru.brararen.chgk.ui.activity.tourQuestions;

import ru.brararen.chgk.data.image.ImageLoader;
import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate;
import ru.brararen.chgk.ui.activity.base.ToolbarHelper;

/**
 * Static setters for TourQuestionsActivity fields; the field set follows the parameter, not the
 * method name.
 */
public final class TourQuestionsInjector {
    public static void injectPresenter(TourQuestionsActivity instance, ToolbarHelper toolbarDelegate) {
        instance.toolbarDelegate = toolbarDelegate;
    }

    public static void injectNavigator(TourQuestionsActivity instance, MainDrawerDelegate mainDrawerDelegate) {
        instance.mainDrawerDelegate = mainDrawerDelegate;
    }

    /**
     * Assigns the ImageLoader, not a repository.
     */
    public static void injectRepository(TourQuestionsActivity instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }
}
