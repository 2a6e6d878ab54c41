/*
 * Hands out the Handler from AppModule.provideMainHandler, calling the module again on each get
 * with no caching. A null result from the module throws NullPointerException.
 */
package ru.brararen.chgk;

import static dagger.internal.Preconditions.checkNotNull;

import android.os.Handler;

import dagger.internal.Factory;

public final class HandlerFactory implements Factory<Handler> {
  private final AppModule module;

  public HandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return checkNotNull(module.provideMainHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Handler> create(AppModule module) {
    return new HandlerFactory(module);
  }
}
