package ru.brararen.chgk.data.network.api;

import dagger.internal.Factory;
import javax.inject.Provider;

import okhttp3.v;

/**
 * Each get() wraps whatever client the provider returns at that moment in a new QuestionApiClient.
 */
public final class ApiClientFactory implements Factory<QuestionApiClient> {
  private final Provider<v> clientProvider;

  public ApiClientFactory(Provider<v> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public QuestionApiClient get() {
    return createInstance();
  }

  public QuestionApiClient createInstance() {
    // Calls clientProvider on every get().
    return new QuestionApiClient(clientProvider.get());
  }

  public static Factory<QuestionApiClient> create(Provider<v> clientProvider) {
    return new ApiClientFactory(clientProvider);
  }
}
