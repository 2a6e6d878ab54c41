/*
 * Returns the SearchQuestionsItemMapper that MapperModule.provideSearchQuestionsItemMapper
 * produces, asking the module on every get(). create() and the constructor both just bind the
 * factory to one module.
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.mapper.SearchQuestionsItemMapper;

public final class SearchQuestionsItemMapperFactory implements Factory<SearchQuestionsItemMapper> {
  private final MapperModule module;

  public SearchQuestionsItemMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public SearchQuestionsItemMapper get() {
    return createInstance();
  }

  public SearchQuestionsItemMapper createInstance() {
    // A null from provideSearchQuestionsItemMapper is caught here and reported as a
    // NullPointerException carrying this message.
    return checkNotNull(module.provideSearchQuestionsItemMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchQuestionsItemMapper> create(MapperModule module) {
    return new SearchQuestionsItemMapperFactory(module);
  }
}
