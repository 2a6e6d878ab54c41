/*
 * A single shared factory instance whose get builds a new ConnectionCounter on every call.
 */
package ru.brararen.chgk.ui.mvp.cache;

import dagger.internal.Factory;

public final class ConnectionCounterFactory implements Factory<ConnectionCounter> {
	private static final ConnectionCounterFactory INSTANCE = new ConnectionCounterFactory();

	@Override
	public ConnectionCounter get() {
		return new ConnectionCounter();
	}

	public static Factory<ConnectionCounter> create() {
		return INSTANCE;
	}
}
