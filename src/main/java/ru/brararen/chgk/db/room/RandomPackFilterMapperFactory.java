/*
 * Supplies a RandomPackFilterMapper by delegating to MapperModule.provideRandomPackFilterMapper.
 * The module is the only state held, and each get() calls it again, so the lifetime of the mapper
 * rests with the module.
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.mapper.RandomPackFilterMapper;

public final class RandomPackFilterMapperFactory implements Factory<RandomPackFilterMapper> {
  private final MapperModule module;

  public RandomPackFilterMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public RandomPackFilterMapper get() {
    return createInstance();
  }

  public RandomPackFilterMapper createInstance() {
    // A null mapper is rejected with a NullPointerException that carries this message.
    return checkNotNull(module.provideRandomPackFilterMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RandomPackFilterMapper> create(MapperModule module) {
    return new RandomPackFilterMapperFactory(module);
  }
}
