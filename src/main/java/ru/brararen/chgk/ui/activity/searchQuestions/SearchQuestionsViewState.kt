/*
 * Stands in as the presenter's view: it passes each call on to every registered view and remembers
 * the last title and flags, so a view added later catches up. Each setter stores the value first
 * and then passes that stored field to every view through forEachView. showError is not stored, so
 * only views that are registered when it is called see the error.
 */
package ru.brararen.chgk.ui.activity.searchQuestions

import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

class SearchQuestionsViewState : ViewRegistry<SearchQuestionsView>(), SearchQuestionsView {

    /**
     * Until a setter runs, new views get false for every flag and an empty title.
     */
    private var loading = false
    private var empty = false
    private var placeholder = false
    private var title = ""

    /**
     * A newly added view is sent title, loading, empty and placeholder, in that order.
     */
    override fun onViewAdded(view: SearchQuestionsView) {
        // update view with state
        view.setTitle(title)
        view.setLoading(loading)
        view.setEmpty(empty)
        view.setPlaceholder(placeholder)
    }

    override fun onViewRemoved(view: SearchQuestionsView) {}

    override fun setTitle(title: String) {
        this.title = title
        // apply changes to views
        forEachView(object : ViewConsumer<SearchQuestionsView> {
            override fun accept(view: SearchQuestionsView) = view.setTitle(this@SearchQuestionsViewState.title)
        })
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
        // apply changes to views
        forEachView(object : ViewConsumer<SearchQuestionsView> {
            override fun accept(view: SearchQuestionsView) = view.setLoading(this@SearchQuestionsViewState.loading)
        })
    }

    override fun setEmpty(empty: Boolean) {
        this.empty = empty
        // apply changes to views
        forEachView(object : ViewConsumer<SearchQuestionsView> {
            override fun accept(view: SearchQuestionsView) = view.setEmpty(this@SearchQuestionsViewState.empty)
        })
    }

    override fun setPlaceholder(placeholder: Boolean) {
        this.placeholder = placeholder
        // apply changes to views
        forEachView(object : ViewConsumer<SearchQuestionsView> {
            override fun accept(view: SearchQuestionsView) = view.setPlaceholder(this@SearchQuestionsViewState.placeholder)
        })
    }

    override fun showError(error: TextProvider) {
        // apply changes to views
        forEachView(object : ViewConsumer<SearchQuestionsView> {
            override fun accept(view: SearchQuestionsView) = view.showError(error)
        })
    }
}
