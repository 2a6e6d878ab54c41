/*
 * Lists the calls a search screen receives: a title, error messages, and flags for the empty,
 * placeholder and loading states.
 */
package ru.brararen.chgk.ui.activity.searchQuestions

import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.mvp.view.MvpView

interface SearchQuestionsView : MvpView {

    fun setTitle(title: String)

    fun showError(error: TextProvider)

    fun setEmpty(empty: Boolean)

    fun setPlaceholder(placeholder: Boolean)

    fun setLoading(loading: Boolean)
}
