/*
 * A vertical stack layout for question content that also drives the collapse and expand animation
 * of that content. onMeasure and onLayout place children top to bottom using their margins.
 * startExpand or startCollapse first sets every state's measuring width. setProgress is then
 * called for each step and lays the states out one after another from the top padding.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import ru.brararen.chgk.ui.fragment.questions.widget.animation.AnimatedViewState

/**
 * Stacks its children from top to bottom, each with its margins. A child added with an
 * [AnimatedViewState] takes part in the collapse / expand steps: the layout hands every state the
 * width to measure at, the height of the container and the top it starts at, and moves the next
 * child down by the height the state consumed.
 */
class QuestionContentLayout : ViewGroup {

    class LayoutParams : ViewGroup.MarginLayoutParams {
        constructor(width: Int, height: Int) : super(width, height)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    /**
     * Holds only children added with a state, in the order added. setProgress stacks them in that
     * order.
     */
    private val states = ArrayList<AnimatedViewState>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Adds the view at the end; the state is attached to it and takes its margins as the margins
     * it shows the view with.
     */
    fun addView(view: View, state: AnimatedViewState) {
        addView(view)
        state.attachView(view)
        // The cast holds because addView keeps params that pass checkLayoutParams and converts any
        // others through generateLayoutParams(p). A child with no params gets
        // generateDefaultLayoutParams.
        val params = view.layoutParams as LayoutParams
        state.topMargin = params.topMargin
        state.bottomMargin = params.bottomMargin
        states.add(state)
    }

    /**
     * Removes every child and detaches their states.
     */
    fun clear() {
        states.forEach { it.detachView() }
        states.clear()
        removeAllViews()
    }

    /** The resting collapsed state. */
    fun showCollapsed() {
        states.forEach { it.resetToStart() }
    }

    /** The resting expanded state. */
    fun showExpanded() {
        states.forEach { it.resetToEnd() }
    }

    /**
     * Prepares an expansion; [setProgress] then runs it from 0 to 1.
     */
    fun startExpand() {
        // measureWidth is set on every state before any state is reset or applied.
        prepareStates()
        states.forEach {
            it.resetToEnd()
            it.applyForward()
        }
    }

    /**
     * Prepares a collapse; [setProgress] then runs it from 1 to 0.
     */
    fun startCollapse() {
        prepareStates()
        states.forEach {
            it.applyBackward()
            it.finishForward()
        }
    }

    /**
     * Applies one step of a transition to every state in order, within a container of the given
     * height.
     */
    fun setProgress(progress: Float, containerHeight: Int) {
        // Example: with paddingTop 8 and a first state that consumes 100, the second state starts
        // at top 108.
        var top = paddingTop
        for (state in states) {
            state.containerHeight = containerHeight
            state.top = top
            state.setProgress(progress)
            top += state.consumedHeight
        }
    }

    private fun prepareStates() {
        // Uses the width from the last layout pass, minus horizontal padding.
        val contentWidth = width - paddingLeft - paddingRight
        states.forEach { it.measureWidth = contentWidth }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Every child gets exactly the content width, at least 0. Left and right margins are not
        // subtracted.
        val childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingLeft - paddingRight), MeasureSpec.EXACTLY)
        var height = paddingTop + paddingBottom
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val params = child.layoutParams as LayoutParams
            // A fixed height is measured exactly. MATCH_PARENT and WRAP_CONTENT are both negative,
            // so they are measured UNSPECIFIED and the child takes its natural height.
            val childHeightSpec = if (params.height >= 0) {
                MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            }
            child.measure(childWidthSpec, childHeightSpec)
            // Example: padding of 8 at top and bottom plus one child 100 tall with margins of 4
            // and 4 gives 124.
            height += params.topMargin + child.measuredHeight + params.bottomMargin
        }
        // The width is the spec size whatever its mode. The height follows resolveSize: an EXACTLY
        // spec sets it and an AT_MOST spec caps it.
        setMeasuredDimension(width, View.resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE children are skipped here as in onMeasure, so they take no space.
            if (child.visibility == View.GONE) continue
            val params = child.layoutParams as LayoutParams
            top += params.topMargin
            child.layout(paddingLeft, top, paddingLeft + child.measuredWidth, top + child.measuredHeight)
            top += child.measuredHeight + params.bottomMargin
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams = LayoutParams(p)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams
}
