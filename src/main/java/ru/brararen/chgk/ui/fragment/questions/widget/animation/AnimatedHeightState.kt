/*
 * Animates a view in by growing its height and margins from zero while fading it in. onReset and
 * onHide remove it with GONE, while onShow and onHidden give it back wrap-content height. The two
 * end hooks measure the natural content height and turn the current margins into ranges from zero.
 * applyProgress then sets height, margins and alpha from those ranges and sums them into
 * consumedHeight. measureWidth and the margins must be set before an end hook runs, or the ranges
 * are built from old values.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.animation

import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import ru.brararen.chgk.animation.IntRange

open class AnimatedHeightState : AnimatedViewState() {
    private var contentRange = IntRange.empty
    private var topRange = IntRange.empty
    private var bottomRange = IntRange.empty

    override fun onReset() {
        setVisibility(GONE)
    }

    override fun onShow() {
        setVisibility(VISIBLE)
        setAlpha(1f)
        // Assigning the params back, rather than only changing them, goes through
        // View.setLayoutParams, which requests a new layout.
        layoutParams = layoutParams.also {
            it.height = WRAP_CONTENT
            it.topMargin = topMargin
            it.bottomMargin = bottomMargin
        }
    }

    override fun onShowEnd() {
        measureContent()
        updateMargins()
    }

    override fun onHide() {
        setVisibility(GONE)
    }

    override fun onHideEnd() {
        measureContent()
        updateMargins()

        // Collapses the view to zero height and margins and makes it transparent with alpha 0, so
        // applyProgress can grow it from nothing.
        if (isActive()) {
            setVisibility(VISIBLE)
            setAlpha(0f)
            layoutParams = layoutParams.also {
                it.height = 0
                it.topMargin = 0
                it.bottomMargin = 0
            }
        }
    }

    override fun onHidden() {
        layoutParams = layoutParams.also {
            it.height = WRAP_CONTENT
        }
    }

    override fun applyProgress(progress: Float) {
        layoutParams = layoutParams.also {
            it.height = contentRange.interpolate(progress)

            it.topMargin = topRange.interpolate(progress)
            it.bottomMargin = bottomRange.interpolate(progress)
        }

        setAlpha(progress)
        consumedHeight = layoutParams.height + layoutParams.topMargin + layoutParams.bottomMargin
    }

    // measures the natural content height, then restores the current measurement
    private fun measureContent() {
        val layoutHeight = getView().measuredHeight

        val spec = makeMeasureSpec(measureWidth, EXACTLY)
        getView().measure(spec, unspecifiedSpec)

        val contentHeight = getView().measuredHeight

        getView().measure(spec, makeMeasureSpec(layoutHeight, EXACTLY))

        contentRange = IntRange(0, contentHeight)
    }

    private fun updateMargins() {
        topRange = IntRange(0, topMargin)
        bottomRange = IntRange(0, bottomMargin)
    }

    companion object {
        private val unspecifiedSpec: Int = makeMeasureSpec(0, UNSPECIFIED)
    }
}
