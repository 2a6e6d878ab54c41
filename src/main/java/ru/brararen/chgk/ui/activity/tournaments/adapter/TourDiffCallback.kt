/*
 * Lets list diffing treat two tours with the same id as the same row, and redraw that row only
 * when the tours are not equal.
 */
package ru.brararen.chgk.ui.activity.tournaments.adapter

import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.ui.diff.ListDiffCallback

internal class TourDiffCallback : ListDiffCallback<Tour>() {
    override fun itemsMatch(oldItem: Tour, newItem: Tour): Boolean {
        return oldItem.id == newItem.id
    }

    override fun contentsMatch(oldItem: Tour, newItem: Tour): Boolean {
        return oldItem == newItem
    }
}
