package ru.brararen.chgk.ui.fragment.questions

interface QuestionsCallback {

    /**
     * Each retry request returns a QuestionsSource to the caller.
     */
    fun notifyRetry(): QuestionsSource

}
