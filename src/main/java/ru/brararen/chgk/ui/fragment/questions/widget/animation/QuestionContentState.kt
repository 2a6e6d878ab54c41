/*
 * Shows and hides a question's content by sizing it to the space left in the container below its
 * top position. As in the other height states, the end hooks measure the natural content height
 * and record the margins. Here they also set consumedHeight to the full sum of both. applyProgress
 * then gives the free space to the top margin, the content and the bottom margin in turn, and uses
 * progress only for alpha. containerHeight and top must be set before each applyProgress call.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.animation

import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import kotlin.math.max
import kotlin.math.min
import ru.brararen.chgk.animation.IntRange
import ru.brararen.chgk.logging.LoggerFactory

class QuestionContentState : AnimatedViewState() {
    private val logger = LoggerFactory.createLogger(QuestionContentState::class)

    private var contentRange = IntRange.empty
    private var topRange = IntRange.empty
    private var bottomRange = IntRange.empty

    override fun onReset() {
        setVisibility(GONE)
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

        // This is the full height the view needs, reported before any progress step; for example,
        // content 240 with margins 16 and 16 gives 272.
        consumedHeight = contentRange.end + topRange.end + bottomRange.end
    }

    override fun onHide() {
        setVisibility(GONE)
    }

    override fun onHideEnd() {
        measureContent()
        updateMargins()

        // Collapsed and transparent, so later applyProgress calls open it from zero.
        if (isActive()) {
            setVisibility(VISIBLE)
            setAlpha(0f)

            layoutParams = layoutParams.also {
                it.height = 0
                it.topMargin = 0
                it.bottomMargin = 0
            }
        }

        consumedHeight = contentRange.end + topRange.end + bottomRange.end
    }

    override fun onHidden() {
        layoutParams = layoutParams.also {
            it.height = WRAP_CONTENT
        }
    }

    override fun applyProgress(progress: Float) {
        logger.verbose("containerHeight = $containerHeight")
        logger.verbose("top = $top")

        // Clamped at 0, so a top at or below the container bottom gives zero sizes rather than
        // negative ones.
        val availableForConsume = max(0, containerHeight - top)

        logger.verbose("availableForConsume = $availableForConsume")

        // top margin, content and bottom margin take the free space in that order
        val topMargin = min(availableForConsume, topRange.end)
        // For example, containerHeight 1000 and top 900 leave 100. A 16 top margin takes 16, the
        // content gets min(84, 240) = 84 and the bottom margin gets 0, so consumedHeight is 100.
        val viewHeight = min(availableForConsume - topMargin, contentRange.end)
        val bottomMargin = min(availableForConsume - topMargin - viewHeight, bottomRange.end)

        layoutParams = layoutParams.also {
            it.height = viewHeight

            it.topMargin = topMargin
            it.bottomMargin = bottomMargin
        }

        setAlpha(progress)

        consumedHeight = viewHeight + topMargin + bottomMargin

        logger.verbose("topMargin = $topMargin")
        logger.verbose("viewHeight = $viewHeight")
        logger.verbose("bottomMargin = $bottomMargin")
    }

    // measures the natural content height, then restores the current measurement
    private fun measureContent() {
        val layoutHeight = getView().measuredHeight

        // measureWidth is passed as the exact width, and an unspecified height yields the natural
        // content height.
        val spec = makeMeasureSpec(measureWidth, EXACTLY)
        getView().measure(spec, unspecifiedSpec)

        val contentHeight = getView().measuredHeight

        // Re-measuring at the saved height restores the measured size the layout last gave the
        // view.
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
