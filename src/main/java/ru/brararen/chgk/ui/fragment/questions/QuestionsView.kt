/*
 * View contract for the favorite flag and the current list position.
 */
package ru.brararen.chgk.ui.fragment.questions

import ru.brararen.chgk.ui.mvp.view.MvpView

interface QuestionsView : MvpView {
    fun setFavorite(isFavorite: Boolean)

    fun setPosition(position: Int)
}
