/*
 * Supplies DateMapper instances for injection by delegating to a DateMapperProvider. get() and
 * createInstance() do the same work, and create() is a static shortcut for the constructor.
 */
package ru.brararen.chgk.data.date;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

/**
 * Asks module for a DateMapper on every get() and stores none.
 */
public final class RepositoryFactory implements Factory<DateMapper> {
  private final DateMapperProvider module;

  public RepositoryFactory(DateMapperProvider module) {
    this.module = module;
  }

  @Override
  public DateMapper get() {
    return createInstance();
  }

  public DateMapper createInstance() {
    // A null from getDateMapper() throws NullPointerException with this message instead of being
    // returned to the caller.
    return checkNotNull(module.getDateMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DateMapper> create(DateMapperProvider module) {
    return new RepositoryFactory(module);
  }
}
