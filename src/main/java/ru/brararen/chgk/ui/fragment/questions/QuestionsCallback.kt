package ru.brararen.chgk.ui.fragment.questions

interface QuestionsCallback {

    /**
     * The source the questions fragment builds its screen component from.
     */
    fun getQuestionsSource(): QuestionsSource

}
