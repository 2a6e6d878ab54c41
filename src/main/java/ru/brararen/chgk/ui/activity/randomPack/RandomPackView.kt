/*
 * Lists what the random-pack screen can be told: an error, the loading state and the empty state.
 */
package ru.brararen.chgk.ui.activity.randomPack

import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.mvp.view.MvpView

interface RandomPackView : MvpView {

    fun showError(value: TextProvider)

    fun setLoading(value: Boolean)

    fun setEmpty(value: Boolean)
}
