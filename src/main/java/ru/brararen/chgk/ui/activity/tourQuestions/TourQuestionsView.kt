/*
 * Methods a presenter calls to update a tour questions screen: title, errors, spinner, empty
 * state.
 */
package ru.brararen.chgk.ui.activity.tourQuestions

import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.mvp.view.MvpView

interface TourQuestionsView : MvpView {

    fun showTitle(title: String)

    fun showError(error: TextProvider)

    fun setRefreshing(refreshing: Boolean)

    fun setNoData(noData: Boolean)

}
