/*
 * A single shared factory instance whose get returns a new, empty PresenterCache each time.
 */
package ru.brararen.chgk.ui.mvp.cache;

import dagger.internal.Factory;

public final class PresenterCacheFactory implements Factory<PresenterCache> {
	private static final PresenterCacheFactory INSTANCE = new PresenterCacheFactory();

	@Override public PresenterCache get() {
		return new PresenterCache();
	}

	public static Factory<PresenterCache> create() {
		return INSTANCE;
	}

}
