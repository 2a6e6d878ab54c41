package ru.brararen.chgk.ui.fragment.questions

interface QuestionsCallback {

    /**
     * Each retry request returns a QuestionsComponent to the caller.
     */
    fun notifyRetry(): QuestionsComponent

}
