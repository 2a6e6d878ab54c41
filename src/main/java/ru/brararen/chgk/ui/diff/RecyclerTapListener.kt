/*
 * Turns single taps on RecyclerView children into item-tap callbacks. Every intercepted event is
 * fed to a gesture detector that reports only single tap-ups. When a tap lands on a child and a
 * listener exists, the callback is posted to run after the current event. The event is never
 * intercepted, so normal touch handling continues.
 */
package ru.brararen.chgk.ui.diff

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class RecyclerTapListener(
        context: Context,
        private val listener: OnItemTapListener?) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val childView = rv.findChildViewUnder(e.x, e.y)
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            rv.post {
                // The position is read when the posted block runs, so it can be
                // RecyclerView.NO_POSITION (-1) if the item was removed in between.
                listener.onItemTap(childView, rv.getChildAdapterPosition(childView))
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    interface OnItemTapListener {
        fun onItemTap(itemView: View, itemPosition: Int)
    }
}
