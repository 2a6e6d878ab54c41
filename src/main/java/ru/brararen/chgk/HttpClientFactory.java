/*
 * Hands out the OkHttpClient from AppModule.provideHttpClient on every get. This factory keeps no
 * instance of its own, so any sharing depends on the module, and a null result throws
 * NullPointerException.
 */
package ru.brararen.chgk;

import static dagger.internal.Preconditions.checkNotNull;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class HttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  public HttpClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return checkNotNull(module.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(AppModule module) {
    return new HttpClientFactory(module);
  }
}
