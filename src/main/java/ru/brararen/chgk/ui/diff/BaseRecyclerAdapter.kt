/*
 * Holds a RecyclerView adapter's item list and keeps the view in step through the matching notify
 * calls. attachTo must run before subclasses use getContext or getInflater; before that call, or
 * after detach, both return null. Lists may be swapped wholesale, swapped with a DiffUtil diff, or
 * edited by index.
 */
package ru.brararen.chgk.ui.diff

import android.content.Context
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private var inflater: LayoutInflater? = null
    private var context: Context? = null
    /**
     * setItems and setItemsWithDiff store a copy, so later changes to the caller's list do not
     * reach the adapter.
     */
    private var items: MutableList<T> = ArrayList()

    protected fun getContext(): Context? {
        return context
    }

    protected fun getInflater(): LayoutInflater? {
        return inflater
    }

    override fun getItemCount(): Int {
        return items.size
    }

    open fun attachTo(recyclerView: RecyclerView) {
        recyclerView.adapter = this
        context = prepareContext(recyclerView.context)
        inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    protected open fun prepareContext(context: Context): Context {
        return context
    }

    /**
     * Releases the context and inflater obtained in [attachTo].
     */
    open fun detach() {
        context = null
        inflater = null
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    fun getItems(): List<T> {
        return items
    }

    fun getItem(position: Int): T? {
        // Out-of-range positions, such as -1, return null instead of throwing.
        return if (position in 0 until items.size) items[position] else null

    }

    fun setItems(items: List<T>) {
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    fun setItemsWithDiff(items: List<T>, diffUtilCallback: ListDiffCallback<T>) {
        // The diff is computed from the old list to the new one before the items are replaced.
        // With detectMoves set to false, moves are reported as a removal plus an insertion.
        diffUtilCallback.setItems(this.items, items)
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback, false)
        this.items = ArrayList(items)
        diffResult.dispatchUpdatesTo(this)
    }

    open fun addItem(index: Int, item: T) {
        items.add(index, item)
        notifyItemInserted(index)
    }

    /**
     * Simple items insert. DiffUtil is not called. Just insert items and
     * notify related listeners (RecyclerView for example).
     *
     * @param index Position for insertion
     * @param items New items set
     */
    fun addItems(index: Int, items: List<T>) {
        this.items.addAll(index, items)
        notifyItemRangeInserted(index, items.size)
    }

    fun appendItems(items: List<T>) {
        addItems(this.items.size, items)
    }

    open fun removeItem(index: Int): T? {
        // An out-of-range index returns null and leaves the list and the view untouched.
        if (index < 0 || index >= items.size) {
            return null
        }

        val removed = items.removeAt(index)
        if (removed != null) {
            notifyItemRemoved(index)
        }

        return removed
    }
}
