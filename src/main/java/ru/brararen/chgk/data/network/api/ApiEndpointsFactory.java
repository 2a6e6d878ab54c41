package ru.brararen.chgk.data.network.api;

import dagger.internal.Factory;
import javax.inject.Provider;

import okhttp3.v;

/**
 * Each get() wraps whatever client the provider returns at that moment in a new TourApiClient.
 */
public final class ApiEndpointsFactory implements Factory<TourApiClient> {
  private final Provider<v> clientProvider;

  public ApiEndpointsFactory(Provider<v> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public TourApiClient get() {
    return createInstance();
  }

  public TourApiClient createInstance() {
    // Calls clientProvider on every get().
    return new TourApiClient(clientProvider.get());
  }

  public static Factory<TourApiClient> create(Provider<v> clientProvider) {
    return new ApiEndpointsFactory(clientProvider);
  }
}
