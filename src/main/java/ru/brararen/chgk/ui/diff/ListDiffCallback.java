/*
 * Adapts DiffUtil.Callback to two lists of one item type. The size callbacks return the list
 * sizes, and both comparison callbacks look up the items at the given positions and pass them to
 * the abstract itemsMatch and contentsMatch. setItems must be called before DiffUtil runs, or the
 * size methods throw NullPointerException.
 */
package ru.brararen.chgk.ui.diff;

import android.support.v7.util.DiffUtil;

import java.util.List;

public abstract class ListDiffCallback<T> extends DiffUtil.Callback {

    private List<T> oldItems;
    private List<T> newItems;

    /**
     * Package-private, so only classes in this package can supply the lists; the references are
     * stored, not copied, so editing a list during a diff changes what gets compared.
     */
    void setItems(List<T> oldItems, List<T> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldItems.get(oldItemPosition);
        T newItem = newItems.get(newItemPosition);
        return itemsMatch(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldItems.get(oldItemPosition);
        T newItem = newItems.get(newItemPosition);
        return contentsMatch(oldItem, newItem);
    }

    /**
     * Decides whether two entries are the same item; DiffUtil calls contentsMatch only for pairs
     * where this returns true.
     */
    protected abstract boolean itemsMatch(T oldItem, T newItem);

    protected abstract boolean contentsMatch(T oldItem, T newItem);
}
