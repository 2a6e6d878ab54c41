/*
 * Shares one presenter per tag across connections. Obtaining a tag twice returns the same instance
 * and counts two connections; the presenter is removed and destroyed only when the last connection
 * is released without asking to keep it.
 */
package ru.brararen.chgk.ui.mvp.cache;

import ru.brararen.chgk.ui.mvp.PresenterFactory;
import ru.brararen.chgk.ui.mvp.presenter.Presenter;

public class PresenterManager {
	private final PresenterCache cache;
	private final ConnectionCounter connections;

	public PresenterManager(PresenterCache cache, ConnectionCounter connections) {
		this.cache = cache;
		this.connections = connections;
	}

	public <P extends Presenter> P obtainPresenter(PresenterFactory<P> factory, String tag) {
		P presenter = cache.get(tag);

		if (presenter == null) {
			presenter = factory.get();
			cache.put(tag, presenter);
		}

		connections.retain(tag);
		return presenter;
	}

	/**
	 * A kept presenter stays in the cache while its count is gone, so the next obtain reuses it
	 * and starts counting again from 1.
	 */
	public <P extends Presenter> void releasePresenter(P presenter, String tag, boolean keepPresenter) {
		boolean canRemove = connections.release(tag);

		if (canRemove && !keepPresenter) {
			cache.remove(tag);
			presenter.destroy();
		}
	}
}
