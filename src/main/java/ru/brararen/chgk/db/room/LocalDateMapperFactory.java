/*
 * Provides a LocalDateMapper by calling MapperModule.provideLocalDateMapper each time get() or
 * createInstance() runs. Both paths are the same, and create() only wraps the constructor.
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.mapper.LocalDateMapper;

public final class LocalDateMapperFactory implements Factory<LocalDateMapper> {
  private final MapperModule module;

  public LocalDateMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public LocalDateMapper get() {
    return createInstance();
  }

  public LocalDateMapper createInstance() {
    // A null result throws here, so callers never receive a null mapper.
    return checkNotNull(module.provideLocalDateMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalDateMapper> create(MapperModule module) {
    return new LocalDateMapperFactory(module);
  }
}
