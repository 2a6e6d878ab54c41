package ru.brararen.chgk.ui.activity.randomPackFilter;

import ru.brararen.chgk.data.date.DateMapper;
import ru.brararen.chgk.ui.activity.base.ToolbarHelper;

/**
 * Field setters for RandomPackFilterActivity. The date mapper is stored in the field
 * localSystemDateMapper.
 */
public final class RandomPackFilterInjector {

    public static void injectDateMapper(RandomPackFilterActivity activity, DateMapper mapper) {
        activity.localSystemDateMapper = mapper;
    }

    public static void injectToolbarHelper(RandomPackFilterActivity activity, ToolbarHelper toolbarDelegate) {
        activity.toolbarDelegate = toolbarDelegate;
    }
}
