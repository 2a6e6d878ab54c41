package ru.brararen.chgk.ui.activity.searchQuestions

import ru.brararen.chgk.ui.fragment.questions.QuestionsSource

/**
 * Also acts as the QuestionsSource that the activity hands to the fragment.
 */
interface SearchQuestionsComponent: QuestionsSource {
    fun getPresenter(): SearchQuestionsPresenter
    fun inject(activity: SearchQuestionsActivity)
}
