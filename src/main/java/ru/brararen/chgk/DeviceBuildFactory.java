/*
 * Hands out the DeviceBuild from AppModule.provideSystemInfo, calling the module anew on every get
 * with no caching. A null result throws NullPointerException with the message shown.
 */
package ru.brararen.chgk;

import static dagger.internal.Preconditions.checkNotNull;

import ru.brararen.chgk.device.DeviceBuild;

import dagger.internal.Factory;

public final class DeviceBuildFactory implements Factory<DeviceBuild> {
  private final AppModule module;

  public DeviceBuildFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DeviceBuild get() {
    return checkNotNull(module.provideSystemInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceBuild> create(AppModule module) {
    return new DeviceBuildFactory(module);
  }
}
