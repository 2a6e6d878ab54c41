/*
 * Shows tours in a RecyclerView: each row is inflated from the item_tour layout, and binding
 * writes the tour's name into that row's title view.
 */
package ru.brararen.chgk.ui.activity.tournaments.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import ru.brararen.chgk.R
import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.ui.diff.BaseRecyclerAdapter

internal class TourAdapter : BaseRecyclerAdapter<Tour, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The adapter's inflater must be set before the first row is created, because the !!
        // throws a NullPointerException otherwise.
        val v = getInflater()!!.inflate(R.layout.item_tour, parent, false)
        return TourViewHolder(v)
    }
    
    /**
     * The cast holds because onCreateViewHolder returns only TourViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TourViewHolder).run {
            val tour = getItem(position)
            
            // A null item throws an IllegalArgumentException with this message.
            requireNotNull(tour) { "Tour mustn't be null" }
            
            titleView.text = tour.name
        }
    }
    
    inner class TourViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        /**
         * The title view is looked up once per holder, so rebinds reuse it.
         */
        val titleView: TextView = itemView.findViewById(R.id.title)
    }
}
