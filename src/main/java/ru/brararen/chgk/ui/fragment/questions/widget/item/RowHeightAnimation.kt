package ru.brararen.chgk.ui.fragment.questions.widget.item

import android.view.View
import ru.brararen.chgk.animation.FloatAnimatorAdapter
import ru.brararen.chgk.animation.IntRange

/**
 * Moves a list row's height from one value to another as the animation runs from 0 to 1, for
 * the list to pager transitions of the rows.
 */
open class RowHeightAnimation(private val row: View, from: Int, to: Int) : FloatAnimatorAdapter() {

    private val heights = IntRange(from, to)

    override fun onFloatValue(value: Float) {
        setHeight(row, heights.interpolate(value))
    }

    companion object {
        fun setHeight(row: View, height: Int) {
            val params = row.layoutParams ?: return
            if (params.height != height) {
                params.height = height
                row.layoutParams = params
            }
        }
    }
}
