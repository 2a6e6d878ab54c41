/*
 * Animates a short description between a collapsed height, taken from shortDescHeight, and its
 * full measured height. Unlike the other height states, it hides the view with INVISIBLE, so the
 * view keeps its collapsed space in the layout while not being drawn. The end hooks measure the
 * content and record the margins as ranges. applyProgress then sets margins and height from those
 * ranges, stretches the height toward the container bottom when it would stop short, and reports
 * the total as consumedHeight.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.animation

import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import kotlin.math.min
import ru.brararen.chgk.animation.IntRange
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.fragment.questions.model.ItemSizes

class ShortDescState(private val shortDescSizeInfo: ItemSizes) : AnimatedViewState() {
    private val logger = LoggerFactory.createLogger(ShortDescState::class)

    private var contentRange = IntRange.empty
    private var topRange = IntRange.empty
    private var bottomRange = IntRange.empty

    override fun onReset() {
        setVisibility(INVISIBLE)
        layoutParams = layoutParams.also {
            // Margins are zeroed, so the collapsed view takes exactly shortDescHeight.
            it.height = shortDescSizeInfo.shortDescHeight
            it.topMargin = 0
            it.bottomMargin = 0
        }
    }

    override fun onShow() {
        setVisibility(VISIBLE)
        setAlpha(1f)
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
        setVisibility(INVISIBLE)
        layoutParams = layoutParams.also {
            it.height = shortDescSizeInfo.shortDescHeight
            it.topMargin = 0
            it.bottomMargin = 0
        }
    }

    override fun onHideEnd() {
        measureContent()
        updateMargins()

        // Visible but transparent at the collapsed height, ready for applyProgress to grow it and
        // fade it in.
        if (isActive()) {
            setVisibility(VISIBLE)
            setAlpha(0f)
            layoutParams = layoutParams.also {
                it.height = shortDescSizeInfo.shortDescHeight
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
        val topMargin = topRange.interpolate(progress)
        val topPos = top + topMargin

        var viewHeight = contentRange.interpolate(progress)
        // while the view ends above the container bottom, grow it to fill the container
        if (topPos + viewHeight < containerHeight) {
            // For example, take containerHeight 800, top 500 and a top margin of 0. If the range
            // gives 150, then 650 is below 800, so the height becomes min(contentRange.end, 300);
            // with an end of 240, that is 240.
            viewHeight = min(contentRange.end, containerHeight - topPos)
        }

        val bottomMargin = bottomRange.interpolate(progress)

        layoutParams = layoutParams.also {
            it.height = viewHeight

            it.topMargin = topMargin
            it.bottomMargin = bottomMargin
        }

        setAlpha(progress)
        consumedHeight = layoutParams.height + topMargin + bottomMargin
    }

    // measures the natural content height, then restores the current measurement
    private fun measureContent() {
        val layoutHeight = getView().measuredHeight
        val heightAnimInfo = shortDescSizeInfo.shortDescHeight

        val spec = makeMeasureSpec(measureWidth, EXACTLY)
        getView().measure(spec, unspecifiedSpec)

        val contentHeight = getView().measuredHeight

        getView().measure(spec, makeMeasureSpec(layoutHeight, EXACTLY))

        // The range starts at the collapsed height rather than 0, so the view grows from
        // shortDescHeight up to its measured height, for example from 60 to 240.
        contentRange = IntRange(heightAnimInfo, contentHeight)

        logger.verbose("heightAnimInfo = $heightAnimInfo, $contentHeight")
    }

    private fun updateMargins() {
        topRange = IntRange(0, topMargin)
        bottomRange = IntRange(0, bottomMargin)
    }

    companion object {
        private val unspecifiedSpec: Int = makeMeasureSpec(0, UNSPECIFIED)
    }
}
