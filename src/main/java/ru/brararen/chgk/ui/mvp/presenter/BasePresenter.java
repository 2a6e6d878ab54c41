/*
 * Presenter base that forwards attach and detach to a view registrar and leaves destroy empty for
 * subclasses to override.
 */
package ru.brararen.chgk.ui.mvp.presenter;

import ru.brararen.chgk.ui.mvp.registry.ViewRegistrar;
import ru.brararen.chgk.ui.mvp.view.MvpView;

public abstract class BasePresenter<V extends MvpView, VS extends ViewRegistrar<V>> implements Presenter<V> {
	protected final V view;
	private final VS registry;

	public BasePresenter(VS registry) {
		this.registry = registry;

		//noinspection unchecked
		view = (V) registry;
	}

	@Override public void attach(V view) {
		registry.add(view);
	}

	@Override public void detach(V view) {
		registry.remove(view);
	}

	@Override public void destroy() {

	}
}
