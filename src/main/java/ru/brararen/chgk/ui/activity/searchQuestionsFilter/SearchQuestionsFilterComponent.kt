/*
 * Lets the filter activity be injected and exposes the presenter it works with.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter

interface SearchQuestionsFilterComponent {
    fun inject(activity: SearchQuestionsFilterActivity)

    val presenter: SearchQuestionsFilterPresenter
}
