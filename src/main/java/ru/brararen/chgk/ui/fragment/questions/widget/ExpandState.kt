/*
 * Four states declared in order: COLLAPSED, TO_EXPANDED, EXPANDED, TO_COLLAPSED.
 */
package ru.brararen.chgk.ui.fragment.questions.widget

enum class ExpandState {
    COLLAPSED,
    TO_EXPANDED,
    EXPANDED,
    TO_COLLAPSED
}
