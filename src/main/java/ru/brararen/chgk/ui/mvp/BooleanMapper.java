/*
 * Maps a content-changed flag before it is passed to child delegates.
 */
package ru.brararen.chgk.ui.mvp;

public interface BooleanMapper {
    boolean transform(boolean contentChanged);
}
