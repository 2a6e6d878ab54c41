package ru.brararen.chgk.ui.fragment.questions.widget

import ru.brararen.chgk.animation.FloatAnimatorAdapter
import ru.brararen.chgk.ui.fragment.questions.model.ItemSizes

/**
 * Supplies a FloatAnimatorAdapter for a page, either by position or by ItemSizes.
 */
interface PageProvider {
    fun getPage(position: Int) : FloatAnimatorAdapter
    fun getPageForSizes(s: ItemSizes) : FloatAnimatorAdapter
    fun getTop() : Int
}
