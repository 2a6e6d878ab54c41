/*
 * Produces a new TourApiClient on each get() from the OkHttpClient supplied by clientProvider. The
 * provider is consulted only when an instance is requested, and its result is passed to the
 * constructor unchecked.
 */
package ru.brararen.chgk.data.network.api;

import dagger.internal.Factory;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiEndpointsFactory implements Factory<TourApiClient> {
  private final Provider<OkHttpClient> clientProvider;

  public ApiEndpointsFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public TourApiClient get() {
    return createInstance();
  }

  public TourApiClient createInstance() {
    return new TourApiClient(clientProvider.get());
  }

  public static Factory<TourApiClient> create(Provider<OkHttpClient> clientProvider) {
    return new ApiEndpointsFactory(clientProvider);
  }
}
