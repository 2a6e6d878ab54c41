/*
 * Assigns a toolbar helper and a drawer delegate to a TournamentsActivity by writing its fields
 * directly.
 */
package ru.brararen.chgk.ui.activity.tournaments;

import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate;
import ru.brararen.chgk.ui.activity.base.ToolbarHelper;

public final class TournamentsInjector {
    public static void injectToolbarHelper(TournamentsActivity instance, ToolbarHelper toolbarDelegate) {
        instance.toolbarDelegate = toolbarDelegate;
    }

    public static void injectController(TournamentsActivity instance, MainDrawerDelegate mainDrawerDelegate) {
        instance.mainDrawerDelegate = mainDrawerDelegate;
    }
}
