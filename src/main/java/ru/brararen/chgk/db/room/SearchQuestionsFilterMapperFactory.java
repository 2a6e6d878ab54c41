/*
 * Provides a SearchQuestionsFilterMapper by calling
 * MapperModule.provideSearchQuestionsFilterMapper each time an instance is asked for. No mapper is
 * stored here; only the module reference is kept from construction onward.
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.mapper.SearchQuestionsFilterMapper;

public final class SearchQuestionsFilterMapperFactory implements Factory<SearchQuestionsFilterMapper> {
  private final MapperModule module;

  public SearchQuestionsFilterMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public SearchQuestionsFilterMapper get() {
    return createInstance();
  }

  public SearchQuestionsFilterMapper createInstance() {
    // The module's return value passes through checkNotNull; null leads to a NullPointerException
    // with this message instead of a null mapper.
    return checkNotNull(module.provideSearchQuestionsFilterMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchQuestionsFilterMapper> create(MapperModule module) {
    return new SearchQuestionsFilterMapperFactory(module);
  }
}
