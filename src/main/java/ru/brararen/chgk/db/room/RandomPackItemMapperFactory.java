/*
 * Delivers the RandomPackItemMapper built by MapperModule.provideRandomPackItemMapper. get() and
 * createInstance() take the same path, and the static create() returns a factory bound to the
 * given module.
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.mapper.RandomPackItemMapper;

public final class RandomPackItemMapperFactory implements Factory<RandomPackItemMapper> {
  private final MapperModule module;

  public RandomPackItemMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public RandomPackItemMapper get() {
    return createInstance();
  }

  public RandomPackItemMapper createInstance() {
    // checkNotNull throws NullPointerException if the module returns null, so null never reaches a
    // caller.
    return checkNotNull(module.provideRandomPackItemMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RandomPackItemMapper> create(MapperModule module) {
    return new RandomPackItemMapperFactory(module);
  }
}
