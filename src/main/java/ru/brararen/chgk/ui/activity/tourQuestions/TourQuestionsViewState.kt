/*
 * Stores the last title, refreshing and no-data values and forwards each call to every registered
 * view. Replaying the stored values to each newly added view lets a recreated screen pick up the
 * current state. Errors are forwarded but not stored, so a view added later does not see an
 * earlier error.
 */
package ru.brararen.chgk.ui.activity.tourQuestions

import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

class TourQuestionsViewState : ViewRegistry<TourQuestionsView>(), TourQuestionsView {

    /**
     * These defaults reach a view added before any call: an empty title, no spinner and the
     * no-data flag off.
     */
    private var title: String = ""
    private var refreshing: Boolean = false
    private var noData: Boolean = false

    /**
     * Replays the stored values in a fixed order: title first, then refreshing, then no-data.
     */
    override fun onViewAdded(view: TourQuestionsView) {
        view.showTitle(title)
        view.setRefreshing(refreshing)
        view.setNoData(noData)
    }

    override fun onViewRemoved(view: TourQuestionsView) {}

    override fun showTitle(title: String) {
        this.title = title
        forEachView(object : ViewRegistry.ViewConsumer<TourQuestionsView> {
            override fun accept(view: TourQuestionsView) {
                // Passes the stored field rather than the parameter; both hold the same value once
                // the assignment above has run.
                view.showTitle(this@TourQuestionsViewState.title)
            }
        })
    }

    override fun showError(error: TextProvider) {
        forEachView(ErrorAction(error))
    }

    override fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        forEachView(object : ViewRegistry.ViewConsumer<TourQuestionsView> {
            override fun accept(view: TourQuestionsView) {
                view.setRefreshing(this@TourQuestionsViewState.refreshing)
            }
        })
    }

    override fun setNoData(noData: Boolean) {
        this.noData = noData
        forEachView(object : ViewRegistry.ViewConsumer<TourQuestionsView> {
            override fun accept(view: TourQuestionsView) {
                view.setNoData(this@TourQuestionsViewState.noData)
            }
        })
    }

    /**
     * Holds only the error to forward to each current view.
     */
    private class ErrorAction(private val error: TextProvider) : ViewRegistry.ViewConsumer<TourQuestionsView> {

        override fun accept(view: TourQuestionsView) {
            view.showError(error)
        }

    }

}
