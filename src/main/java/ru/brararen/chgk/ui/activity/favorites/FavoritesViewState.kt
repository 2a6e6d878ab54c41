/*
 * Stands in for the view inside the presenter: each call is passed on to every registered view
 * through forEachView. The loading and empty flags are stored, so a view added later has them
 * replayed in onViewAdded. Errors and data-changed events go out once and are not replayed.
 */
package ru.brararen.chgk.ui.activity.favorites

import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry.ViewConsumer

class FavoritesViewState : ViewRegistry<FavoritesView>(), FavoritesView {
    /**
     * Both flags start false, so a view added before any call shows neither the loading nor the
     * empty state.
     */
    private var loading = false
    private var empty = false

    override fun onViewAdded(view: FavoritesView) {
        view.setLoading(loading)
        view.setEmpty(empty)
    }

    override fun onViewRemoved(view: FavoritesView) {
        // ignore
    }

    override fun setLoading(isLoading: Boolean) {
        // The flag is stored before it is passed on, so the replay in onViewAdded and the live
        // calls agree.
        loading = isLoading

        forEachView(object : ViewConsumer<FavoritesView> {
            override fun accept(view: FavoritesView) {
                view.setLoading(loading)
            }
        })
    }

    override fun setEmpty(isEmpty: Boolean) {
        empty = isEmpty

        forEachView(object : ViewConsumer<FavoritesView> {
            override fun accept(view: FavoritesView) {
                view.setEmpty(empty)
            }
        })
    }

    override fun showError(error: TextProvider) {
        forEachView(ShowErrorCommand(error))
    }

    override fun showDataChanged() {
        forEachView(ShowDataChangedCommand)
    }

    private class ShowErrorCommand(private val error: TextProvider) : ViewConsumer<FavoritesView> {
        override fun accept(view: FavoritesView) {
            view.showError(error)
        }
    }

    private object ShowDataChangedCommand : ViewConsumer<FavoritesView> {
        override fun accept(view: FavoritesView) {
            view.showDataChanged()
        }
    }
}
