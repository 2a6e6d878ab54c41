/*
 * Forwards favorite and position calls to every registered view, and keeps the last favorite flag
 * so that a view added later receives it at once.
 */
package ru.brararen.chgk.ui.fragment.questions

import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

class QuestionsViewState : ViewRegistry<QuestionsView>(), QuestionsView {
    private var favorite = false

    override fun onViewAdded(view: QuestionsView) {
        view.setFavorite(favorite)
    }

    override fun onViewRemoved(view: QuestionsView) {
    }

    override fun setFavorite(isFavorite: Boolean) {
        favorite = isFavorite
        forEachView {
            it.setFavorite(favorite)
        }
    }

    /**
     * The position is not kept, so views added later never receive it.
     */
    override fun setPosition(position: Int) {
        forEachView {
            it.setPosition(position)
        }
    }
}
