/*
 * Builds a PresenterManager from the PresenterCache and ConnectionCounter that its providers
 * supply. Every call to get constructs a new manager, so whether managers share one cache and
 * counter depends on the providers.
 */
package ru.brararen.chgk.ui.mvp.cache;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterManagerFactory implements Factory<PresenterManager> {
	  private final Provider<PresenterCache> cacheProvider;
	  private final Provider<ConnectionCounter> connectionsProvider;

	  public PresenterManagerFactory(Provider<PresenterCache> cacheProvider,
	      Provider<ConnectionCounter> connectionsProvider) {
	    this.cacheProvider = cacheProvider;
	    this.connectionsProvider = connectionsProvider;
	  }

	  @Override
	  public PresenterManager get() {
	    return new PresenterManager(cacheProvider.get(), connectionsProvider.get());
	  }

	  /**
	   * Static entry point that wraps the two providers in a new factory without calling them yet.
	   */
	  public static Factory<PresenterManager> create(Provider<PresenterCache> cacheProvider,
	      Provider<ConnectionCounter> connectionsProvider) {
	    return new PresenterManagerFactory(cacheProvider, connectionsProvider);
	  }
}
