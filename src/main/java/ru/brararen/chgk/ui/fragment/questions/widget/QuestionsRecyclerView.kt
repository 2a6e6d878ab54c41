/*
 * A RecyclerView that pages horizontally, one item at a time. A fling is damped, turned into a
 * whole number of pages and run as a smooth scroll, clamped to the adapter's range. Scroll-state
 * changes pick the selected page and notify listeners. Three fields carry state between callbacks:
 * targetPosition is set by every scrollToPosition call, settleState remembers the last drag or
 * settle, and selectedPageIndex survives recreation through SavedState. A vertical layout manager
 * gets the plain RecyclerView fling and none of the paging.
 */
package ru.brararen.chgk.ui.fragment.questions.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.view.AbsSavedState
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class QuestionsRecyclerView : RecyclerView {

    interface OnPageSelectedListener {

        fun onPageSelected(position: Int)

    }

    /**
     * Writes the parent state first and then pageIndex; the parcel constructor reads them back in
     * that same order.
     */
    class SavedState : AbsSavedState {

        var pageIndex = 0

        /**
         * CREATOR always passes a null loader, so this class's own class loader is used instead.
         */
        constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel, loader
                ?: QuestionsRecyclerView::class.java.classLoader) {
            this.pageIndex = parcel.readInt()
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(destination: Parcel, flags: Int) {
            super.writeToParcel(destination, flags)
            destination.writeInt(this.pageIndex)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel, null)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls<SavedState?>(size)
                }
            }
        }
    }

    /**
     * While true, dispatchTouchEvent returns false, so neither the list nor its children see any
     * touch.
     */
    var blockTouches: Boolean = false

    /**
     * The position most recently passed to scrollToPosition or smoothScrollToPosition; on IDLE it
     * becomes the selected page.
     */
    private var targetPosition: Int = 0

    var selectedPageIndex: Int = 0
    /**
     * Holds DRAGGING or SETTLING, whichever non-idle state came last, so the IDLE branch can tell
     * whether a settle scroll ran after the finger lifted.
     */
    private var settleState: Int = 0

    private val listeners = ArrayList<OnPageSelectedListener>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * If no child covers the center, the position reported is NO_POSITION.
     */
    fun selectCenterPage() {
        val position = getCenterXChildPosition()
        if (selectedPageIndex != position) {
            notifyPageSelected(position)
        }
    }

    /**
     * Example: velocityX 4000 becomes 600. Below minFlingVelocity it snaps back to the centered
     * page and returns false, so the fling is not treated as consumed.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return if (layoutManager?.canScrollHorizontally() == true) {
            // damp the velocity before turning it into whole pages
            val velX = (velocityX * 0.15f).toInt()
            if (Math.abs(velX) < minFlingVelocity) {
                smoothScrollByPages(0)
                false
            } else {
                getCenterXChild()
                // With a page width of 1000, velX 2500 makes 3 pages, so the factor is 1/3. That
                // gives 833 px, which is one page.
                smoothScrollByPages(scaledFlingDistance(velX))
                true
            }
        } else {
            super.fling(velocityX, velocityY)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (blockTouches) {
            false
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun scrollToPosition(position: Int) {
        // Recorded so onScrollStateChanged can select this page once scrolling goes idle.
        this.targetPosition = position
        super.scrollToPosition(position)
    }

    override fun smoothScrollToPosition(position: Int) {
        // The same bookkeeping as scrollToPosition, for the animated path that paging uses.
        this.targetPosition = position
        super.smoothScrollToPosition(position)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val savedState = SavedState(super.onSaveInstanceState())
        // Only the selected index is added on top of RecyclerView's own state.
        savedState.pageIndex = selectedPageIndex
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
        } else {
            super.onRestoreInstanceState(state.superState)
            selectedPageIndex = state.pageIndex
            // The saved page is scrolled to only when the layout manager scrolls horizontally; otherwise just
            // the index is restored.
            if (layoutManager?.canScrollHorizontally() == true) {
                scrollToPosition(selectedPageIndex)
            }
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (layoutManager?.canScrollHorizontally() == true) {
            when (state) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // scroll to correct page
                    if (settleState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        smoothScrollByPages(0)
                    } else if (selectedPageIndex != targetPosition) {
                        notifyPageSelected(targetPosition)
                    }
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    settleState = RecyclerView.SCROLL_STATE_DRAGGING
                    // The page under the center is selected as soon as a drag begins.
                    val position = getCenterXChildPosition()
                    if (selectedPageIndex != position) {
                        notifyPageSelected(position)
                    }
                }
                RecyclerView.SCROLL_STATE_SETTLING -> settleState = RecyclerView.SCROLL_STATE_SETTLING
            }
        }
    }

    fun addOnPageSelectedListener(listener: OnPageSelectedListener) {
        listeners.add(listener)
    }

    private fun notifyPageSelected(index: Int) {
        // The index is set before the listeners run, so they see the new value. Listeners are
        // called in the order they were added.
        selectedPageIndex = index
        listeners.forEach {
            it.onPageSelected(index)
        }
    }

    /**
     * Converts pixels to pages relative to the centered child and clamps the result to
     * 0..itemCount-1. Example: with center 4, +1 page and 5 items, the target is 5, clamped to 4.
     * If no child is centered, current is -1 and a 0-page move lands on 0.
     */
    private fun smoothScrollByPages(distance: Int) {
        if (childCount > 0) {
            val current = getCenterXChildPosition()
            val size = getItemCount() - 1
            val target = Math.min(Math.max(current + pagesForDistance(distance), 0), size)
            smoothScrollToPosition(target)
        }
    }

    /**
     * Rounds away from zero. With a page width of 1000, 1200 gives 2 and -1200 gives -2. Padding
     * is excluded from the page width.
     */
    private fun pagesForDistance(distance: Int): Int {
        if (distance == 0) {
            return 0
        }

        val pageWidth = width - paddingLeft - paddingRight
        val multiplier = if (distance >= 0) 1 else -1
        // ceil to fit all pages
        return (multiplier * Math.ceil((multiplier * distance).toDouble() / pageWidth)).toInt()
    }

    /**
     * Scales the fling distance down to at most one page, or to nothing when the
     * centered page already differs from the selected one.
     */
    private fun scaledFlingDistance(distance: Int): Int {
        val pages = Math.abs(pagesForDistance(distance))

        // If the centered page differs from the selected one by one or more, max(0, 1 - diff) is 0
        // and the distance becomes 0. Otherwise the factor is 1/pages, capped at 1.
        val pageFactor = Math.min(1f, Math.max(0, 1 - Math.abs(selectedPageIndex - getCenterXChildPosition())) * 1f / pages)
        return (distance * pageFactor).toInt()
    }

    private fun getItemCount(): Int {
        // A missing adapter counts as zero items.
        return if (adapter == null) 0 else adapter!!.itemCount
    }

    /**
     * Scans the children in layout order and returns the first one whose horizontal span covers
     * the list's center x. Returns null if there are no children or only a gap sits at the center.
     */
    fun getCenterXChild(): View? {
        val views = (0 until childCount).map { getChildAt(it) }

        return views.firstOrNull { isCenterXAligned(it) }
    }

    fun getCenterYChild(): View? {
        val views = (0 until childCount).map { getChildAt(it) }

        return views.firstOrNull { isCenterYAligned(it) }
    }

    private fun getCenterXChildPosition(): Int {
        val child = getCenterXChild()
        return if (child == null) NO_POSITION else getChildAdapterPosition(child)
    }

    private fun isCenterXAligned(view: View): Boolean {
        val childLeft = view.left
        val childRight = view.left + view.width
        val parentCenter = width / 2

        // The left edge is inclusive and the right edge exclusive, so a boundary exactly at the
        // center belongs to one child only. With width 1000, the child at 0..500 fails and the
        // child at 500..1000 matches.
        return childLeft <= parentCenter && childRight > parentCenter
    }

    private fun isCenterYAligned(view: View): Boolean {
        val childTop = view.top
        val childBottom = view.top + view.height
        val parentCenter = height / 2

        // The same half-open test as isCenterXAligned, applied vertically against half the height.
        return childTop <= parentCenter && childBottom > parentCenter
    }

}
