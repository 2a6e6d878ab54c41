/*
 * Contract for the questions screen component: built with answer visibility set, it injects
 * QuestionsFragment and exposes the presenter.
 */
package ru.brararen.chgk.ui.fragment.questions

interface QuestionsScreen {

    fun inject(fragment: QuestionsFragment)

    interface Builder {
        fun setAnswersVisible(isEnabled: Boolean): Builder
        fun build(): QuestionsScreen
    }

    fun getPresenter(): QuestionsPresenter
}
