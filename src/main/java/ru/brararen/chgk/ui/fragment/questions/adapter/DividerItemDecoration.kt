/*
 * Draws a divider under each visible row of a vertical list and reserves the same space below each
 * row. getItemOffsets makes the room and onDraw paints into it, both using the divider's intrinsic
 * height. Both first call getOrientation, which throws unless the layout manager is a
 * LinearLayoutManager. Horizontal lists get no offsets and no drawing.
 */
package ru.brararen.chgk.ui.fragment.questions.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import ru.brararen.chgk.ui.fragment.questions.model.ItemSizes

internal class DividerItemDecoration(private val divider: Drawable?, private val shortDescSizeInfo: ItemSizes) : RecyclerView.ItemDecoration() {

    /**
     * Zero when no drawable is given, so the offsets add nothing; onDraw also returns early in
     * that case.
     */
    private val dividerHeight: Int = divider?.intrinsicHeight ?: 0

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            val childCount = parent.childCount
            if (divider == null || childCount == 0) {
                return
            }
            // The divider spans the parent's width inside its horizontal padding.
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight

            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts just after the child's bottom margin and follows
                // translationY, so it moves with rows while they animate; toInt drops any
                // fraction.
                val top = (child.bottom + params.bottomMargin
                        + child.translationY).toInt()
                val bottom = top + dividerHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }

    private fun getOrientation(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            throw IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.")
        }
        return layoutManager.orientation
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            if (isLastItem(parent, view)) {
                // the last item also takes up the space left below the list
                outRect.bottom = dividerHeight + getRemainingSpace(parent)
            } else {
                outRect.bottom = dividerHeight
            }
        }
    }

    /**
     * This is the height left empty if every item were shortDescSizeInfo.totalHeight tall. For
     * example, measured 1000 with 3 items of 250 gives 250, while 5 such items give max(0, -250) =
     * 0. An adapter must be attached.
     */
    private fun getRemainingSpace(parent: RecyclerView): Int {
        val count = parent.adapter!!.itemCount
        return Math.max(0, parent.measuredHeight - count * shortDescSizeInfo.totalHeight)
    }

    private fun isLastItem(parent: RecyclerView, view: View): Boolean {
        val pos = parent.getChildAdapterPosition(view)
        return pos == parent.adapter!!.itemCount - 1
    }
}
