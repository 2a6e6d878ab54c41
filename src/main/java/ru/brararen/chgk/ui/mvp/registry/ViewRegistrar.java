/*
 * Registers and unregisters views with an object that tracks them.
 */
package ru.brararen.chgk.ui.mvp.registry;

import ru.brararen.chgk.ui.mvp.view.MvpView;

public interface ViewRegistrar<V extends MvpView> {
	void add(V view);

	void remove(V view);
}
