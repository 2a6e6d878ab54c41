/*
 * Hands out the FavoriteItemMapper that MapperModule.provideFavoriteItemMapper returns, asking the
 * module again on each get(). The factory stores only the module and keeps no mapper between
 * calls.
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.mapper.FavoriteItemMapper;

public final class FavoriteItemMapperFactory implements Factory<FavoriteItemMapper> {
  private final MapperModule module;

  public FavoriteItemMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public FavoriteItemMapper get() {
    return createInstance();
  }

  public FavoriteItemMapper createInstance() {
    // checkNotNull turns a null mapper from the module into a NullPointerException with this
    // message.
    return checkNotNull(module.provideFavoriteItemMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FavoriteItemMapper> create(MapperModule module) {
    return new FavoriteItemMapperFactory(module);
  }
}
