/*
 * Sits between the presenter and the attached views. It passes each call on to every registered
 * view. It also remembers the loading and empty flags, so a view added later gets them at once.
 */
package ru.brararen.chgk.ui.activity.randomPack

import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

class RandomPackViewState : ViewRegistry<RandomPackView>(), RandomPackView {

    /**
     * Last values set; both stay false until the presenter sets them.
     */
    private var loading = false
    private var empty = false

    /**
     * Replays only the two stored flags. Errors are not stored, so a view added after showError
     * does not see that error.
     */
    override fun onViewAdded(view: RandomPackView) {
        view.setLoading(loading)
        view.setEmpty(empty)
    }

    override fun onViewRemoved(view: RandomPackView) {
    }

    override fun setLoading(value: Boolean) {
        loading = value
        // Reads the current state when the action is applied to a view
        forEachView(object : ViewConsumer<RandomPackView> {
            override fun accept(view: RandomPackView) {
                view.setLoading(loading)
            }
        })
    }

    override fun setEmpty(value: Boolean) {
        empty = value
        forEachView(object : ViewConsumer<RandomPackView> {
            override fun accept(view: RandomPackView) {
                view.setEmpty(empty)
            }
        })
    }

    /**
     * The error reaches only the views registered at this moment.
     */
    override fun showError(value: TextProvider) {
        forEachView(ErrorAction(value))
    }

    private class ErrorAction(private val error: TextProvider) : ViewConsumer<RandomPackView> {
        override fun accept(view: RandomPackView) {
            view.showError(error)
        }
    }
}
