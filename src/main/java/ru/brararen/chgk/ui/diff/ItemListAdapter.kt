/*
 * Backs a BaseAdapter with a list that setItems replaces wholesale. A null list is rejected, views
 * are refreshed on each set, and every item id is 0.
 */
package ru.brararen.chgk.ui.diff

import android.widget.BaseAdapter

abstract class ItemListAdapter<T> : BaseAdapter() {

    private var items: List<T> = ArrayList()

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): T {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    fun setItems(newItems: List<T>?) {
        if (newItems == null) {
            throw IllegalStateException("items shouldn't be null")
        }
        // Stores the given reference, not a copy.
        this.items = newItems
        notifyDataSetChanged()
    }
}
