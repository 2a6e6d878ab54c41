/*
 * Creates a new QuestionApiClient on each get(), built around the OkHttpClient that the stored
 * provider returns at that moment. No null check is applied, so whatever the provider yields goes
 * straight into the constructor.
 */
package ru.brararen.chgk.data.network.api;

import dagger.internal.Factory;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiClientFactory implements Factory<QuestionApiClient> {
  private final Provider<OkHttpClient> clientProvider;

  public ApiClientFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public QuestionApiClient get() {
    return createInstance();
  }

  public QuestionApiClient createInstance() {
    return new QuestionApiClient(clientProvider.get());
  }

  public static Factory<QuestionApiClient> create(Provider<OkHttpClient> clientProvider) {
    return new ApiClientFactory(clientProvider);
  }
}
