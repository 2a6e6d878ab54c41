/*
 * Adapts AppModule.provideAppInfo to a Provider: every get() calls the module again and caches
 * nothing, and a null result becomes a NullPointerException carrying the given message, so callers
 * never receive null.
 */
package ru.brararen.chgk;

import static dagger.internal.Preconditions.checkNotNull;

import ru.brararen.chgk.device.AppInfo;

import dagger.internal.Factory;

public final class AppInfoFactory implements Factory<AppInfo> {
  private final AppModule module;

  public AppInfoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppInfo get() {
    return checkNotNull(module.provideAppInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppInfo> create(AppModule module) {
    return new AppInfoFactory(module);
  }
}
