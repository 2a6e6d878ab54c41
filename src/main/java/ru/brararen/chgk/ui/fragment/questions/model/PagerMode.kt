/*
 * Enumerates four modes, LIST, TO_PAGER, PAGER and TO_LIST.
 */
package ru.brararen.chgk.ui.fragment.questions.model

enum class PagerMode {

    LIST,
    TO_PAGER,
    PAGER,
    TO_LIST

}
