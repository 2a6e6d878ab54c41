/*
 * A LinearLayoutManager whose smooth scrolling moves at a fixed physical speed.
 * smoothScrollToPosition builds a LinearSmoothScroller that takes its scroll direction from this
 * manager, and then starts it toward the target position.
 */
package ru.brararen.chgk.ui.fragment.questions

import android.content.Context
import android.graphics.PointF
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.DisplayMetrics

class QuestionsLayoutManager : LinearLayoutManager {

    constructor(
        context: Context
    ) : super(context)

    constructor(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, orientation, reverseLayout)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val linearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                // Delegating to the enclosing manager means the scroll direction follows its
                // orientation and reverse layout.
                return this@QuestionsLayoutManager.computeScrollVectorForPosition(targetPosition)
            }

            // 25 ms per inch
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The result is milliseconds per pixel, found by dividing 25 by pixels per inch.
                // At 480 dpi this is about 0.052 ms per pixel, so an inch takes 25 ms at any
                // screen density.
                return 25f / displayMetrics.densityDpi
            }
        }
        linearSmoothScroller.setTargetPosition(position)
        startSmoothScroll(linearSmoothScroller)
    }

    private companion object

}
