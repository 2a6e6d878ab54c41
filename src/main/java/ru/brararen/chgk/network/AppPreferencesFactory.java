/*
 * Creates a NetworkManager from the Context supplied by contextProvider. Both the provider and the
 * NetworkManager constructor run on every get(), so each call returns a distinct object; create()
 * is a static shortcut for the constructor.
 */
package ru.brararen.chgk.network;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppPreferencesFactory implements Factory<NetworkManager> {
  private final Provider<Context> contextProvider;

  public AppPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkManager get() {
    return createInstance();
  }

  public NetworkManager createInstance() {
    return new NetworkManager(contextProvider.get());
  }

  public static Factory<NetworkManager> create(Provider<Context> contextProvider) {
    return new AppPreferencesFactory(contextProvider);
  }
}
