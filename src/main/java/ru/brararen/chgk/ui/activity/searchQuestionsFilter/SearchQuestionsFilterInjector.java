/*
 * Assigns a toolbar helper and a date mapper directly to the fields of a
 * SearchQuestionsFilterActivity.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter;

import ru.brararen.chgk.data.date.DateMapper;
import ru.brararen.chgk.ui.activity.base.ToolbarHelper;

/**
 * Neither setter checks its argument, so a null replaces whatever the field held.
 */
public final class SearchQuestionsFilterInjector {
    public static void injectToolbarHelper(SearchQuestionsFilterActivity instance, ToolbarHelper toolbarDelegate) {
        instance.toolbarDelegate = toolbarDelegate;
    }

    public static void injectDateMapper(SearchQuestionsFilterActivity instance, DateMapper localSystemDateMapper) {
        instance.localSystemDateMapper = localSystemDateMapper;
    }
}
