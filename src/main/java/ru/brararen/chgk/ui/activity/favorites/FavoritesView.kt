/*
 * The callbacks the favorites presenter sends to its screen: error text, loading and empty flags,
 * and data changes.
 */
package ru.brararen.chgk.ui.activity.favorites

import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.mvp.view.MvpView

interface FavoritesView : MvpView {
    fun showError(error: TextProvider)
    fun setLoading(isLoading: Boolean)
    fun setEmpty(isEmpty: Boolean)
    fun showDataChanged()
}
