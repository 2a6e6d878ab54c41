/*
 * Fades a view out as progress goes from 0 to 1, with alpha set to 1 minus progress. The end hooks
 * record the view's measured height as consumedHeight, and onHidden removes the view from layout
 * with GONE.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.animation

import android.view.View.GONE
import android.view.View.VISIBLE
import ru.brararen.chgk.ui.fragment.questions.model.ItemSizes

class FadeState(private val shortDescSizeInfo: ItemSizes) : AnimatedViewState() {
    override fun onReset() {
        setVisibility(VISIBLE)
        setAlpha(1f)
    }

    override fun onShow() {
        setVisibility(GONE)
    }

    override fun onShowEnd() {
        setVisibility(VISIBLE)
        setAlpha(0f)

        consumedHeight = getView().measuredHeight
    }

    override fun onHide() {
    }

    override fun onHideEnd() {
        consumedHeight = getView().measuredHeight
    }

    override fun onHidden() {
        setVisibility(GONE)
    }

    override fun applyProgress(progress: Float) {
        setAlpha(1 - progress)
    }
}
