/*
 * Declares what a question row must provide for the list-to-page transition: an expand animator, a
 * collapse animator and its top position.
 */
package ru.brararen.chgk.ui.fragment.questions.widget

import ru.brararen.chgk.animation.FloatAnimatorAdapter
import ru.brararen.chgk.ui.fragment.questions.model.ItemSizes

/**
 * A list row that can become a pager page: supplies the FloatAnimatorAdapter that grows it to a
 * page of the given height, or shrinks it back to the list sizes.
 */
interface AdapterItemView {
    fun createExpandAnimation(targetHeight: Int) : FloatAnimatorAdapter
    fun createCollapseAnimation(sizes: ItemSizes) : FloatAnimatorAdapter
    fun getTop() : Int
}
