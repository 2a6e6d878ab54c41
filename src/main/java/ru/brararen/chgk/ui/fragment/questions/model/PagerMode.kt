package ru.brararen.chgk.ui.fragment.questions.model

internal enum class PagerMode {

    LIST,
    TO_PAGER,
    PAGER,
    TO_LIST

}
