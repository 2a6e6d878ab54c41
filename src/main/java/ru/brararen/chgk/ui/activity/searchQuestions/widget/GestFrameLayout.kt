/*
 * Wraps its children in a FrameLayout that calls an optional no-argument callback as touches pass
 * through. The callback is called from onInterceptTouchEvent before the default interception
 * decision is made, and the gesture listener's scroll and fling handlers call it too.
 */
package ru.brararen.chgk.ui.activity.searchQuestions.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

class GestFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null means touches are simply passed on. When set, it can fire many times in one gesture,
     * once for each event that reaches interception.
     */
    var onScrollDetectedListener: (() -> Unit)? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            onScrollDetectedListener?.invoke()
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            onScrollDetectedListener?.invoke()
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    })

    /**
     * Returns super's answer unchanged, so the callback only observes the event and never takes it
     * away from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        onScrollDetectedListener?.invoke()
        return super.onInterceptTouchEvent(ev)
    }
}
