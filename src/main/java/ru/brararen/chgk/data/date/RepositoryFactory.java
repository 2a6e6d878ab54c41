package ru.brararen.chgk.data.date;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

/**
 * Asks dataSource for a DateMapper on every get() and stores none.
 */
public final class RepositoryFactory implements Factory<DateMapper> {
  private final DateMapperProvider dataSource;

  public RepositoryFactory(DateMapperProvider dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public DateMapper get() {
    return createInstance();
  }

  public DateMapper createInstance() {
    // A null from getDateMapper() throws NullPointerException here, not later where the value is
    // used.
    return checkNotNull(dataSource.getDateMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DateMapper> create(DateMapperProvider dataSource) {
    return new RepositoryFactory(dataSource);
  }
}
