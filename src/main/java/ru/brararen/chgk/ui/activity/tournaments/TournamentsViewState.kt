/*
 * Sits between the tournaments screen logic and its views. Each show call stores its value, then
 * passes it to every bound view. A newly added view gets the stored tours, title, loading flag and
 * empty flag.
 */
package ru.brararen.chgk.ui.activity.tournaments

import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

/**
 * Keeps the last title, tours, loading and empty flags so onViewAdded can replay them to views
 * attached later.
 */
class TournamentsViewState()
    : ViewRegistry<TournamentsView>(), TournamentsView {
    
    private var isLoading = false
    private var isEmpty = false
    private var tours = listOf<Tour>()
    private var title = ""
    
    /**
     * Before any call, a new view gets an empty list, an empty title and both flags false.
     */
    override fun onViewAdded(view: TournamentsView) {
        view.showTours(tours)
        view.showTitle(title)
        view.showLoading(isLoading)
        view.showNoData(isEmpty)
    }
    
    override fun onViewRemoved(view: TournamentsView) {
        // nothing
    }
    
    override fun showTitle(title: String) {
        this.title = title
        forEachView { it.showTitle(this.title) }
    }
    
    override fun showTours(tours: List<Tour>) {
        this.tours = tours
        forEachView { it.showTours(this.tours) }
    }
    
    /**
     * The stored flag is what onViewAdded replays, so a view bound mid-load also shows loading.
     */
    override fun showLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        forEachView { it.showLoading(this.isLoading) }
    }
    
    override fun showNoData(isEmpty: Boolean) {
        this.isEmpty = isEmpty
        forEachView { it.showNoData(this.isEmpty) }
    }
    
    /**
     * Not stored, so a view attached after the error never receives it.
     */
    override fun showError(error: TextProvider) {
        forEachView { it.showError(error) }
    }
}
