/*
 * Gives out the TourMapper returned by MapperModule.provideTourMapper, asking the module anew on
 * each get() and holding no mapper itself.
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.mapper.TourMapper;

public final class TourMapperFactory implements Factory<TourMapper> {
  private final MapperModule module;

  public TourMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public TourMapper get() {
    return createInstance();
  }

  public TourMapper createInstance() {
    // A null mapper from the module throws NullPointerException with this message.
    return checkNotNull(module.provideTourMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TourMapper> create(MapperModule module) {
    return new TourMapperFactory(module);
  }
}
