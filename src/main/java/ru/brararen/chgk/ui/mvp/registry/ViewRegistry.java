/*
 * Keeps a list of attached views and calls subclass hooks after each change. forEachView visits
 * the views in the order they were added.
 */
package ru.brararen.chgk.ui.mvp.registry;

import java.util.ArrayList;
import java.util.List;

import ru.brararen.chgk.ui.mvp.view.MvpView;

public abstract class ViewRegistry<V extends MvpView> implements ViewRegistrar<V> {

	private final List<V> views = new ArrayList<>();


	@Override
	public void add(V view) {
		views.add(view);
		onViewAdded(view);
	}

	protected abstract void onViewAdded(V view);

	@Override
	public void remove(V view) {
		// Removes the first equal entry; the hook still runs when the view was not present.
		views.remove(view);
		onViewRemoved(view);
	}

	protected abstract void onViewRemoved(V view);

	protected void forEachView(ViewConsumer<V> consumer) {
		for (V view : views) {
			consumer.accept(view);
		}
	}

	public interface ViewConsumer<T> {
		void accept(T view);
	}

}
