/*
 * Draws a horizontal divider drawable under each item of a RecyclerView laid out by a
 * LinearLayoutManager, and reserves that much space below every item so rows don't overlap the
 * line. The drawable's intrinsic height is read once and used both for the reserved offset and for
 * the drawn bounds. Horizontal lists get neither an offset nor a drawing.
 */
package ru.brararen.chgk.ui.activity.tournaments.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final Drawable divider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
        dividerHeight = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();
        // Horizontal lists are skipped to match getItemOffsets, which reserves space only for
        // vertical ones.
        if (divider == null || orientation == LinearLayoutManager.HORIZONTAL || childCount == 0) return;

        // The divider spans the list's inner width, between left and right padding, not the full
        // view width.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Draws the divider right below each visible child
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Translation is added so the divider follows children that are being moved. Example:
            // bottom 200, bottom margin 8, translation 0 gives top 208 and, with a height of 2,
            // bottom 210.
            int top = (int) (child.getBottom() + params.bottomMargin + child.getTranslationY());
            int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Runs on every draw and on each item's offset query, so a different layout manager fails as
     * soon as the list is laid out.
     */
    private int getOrientation(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
        return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    }

    /**
     * Example: a drawable with intrinsic height 2 makes every item's bottom offset 2 pixels in a
     * vertical list; other sides keep whatever outRect already holds.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int orientation = getOrientation(parent);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = dividerHeight;
        }
    }
}
