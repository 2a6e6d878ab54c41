package ru.brararen.chgk.db.room.dao2;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.AppDatabase;
import ru.brararen.chgk.db.room.mapper.SearchQuestionsFilterMapper;

public final class SearchQuestionsFilterDaoFactory implements Factory<SearchQuestionsFilterDao> {
  private final Provider<AppDatabase> databaseProvider;
  private final Provider<SearchQuestionsFilterMapper> searchQuestionsFilterMapperProvider;

  public SearchQuestionsFilterDaoFactory(Provider<AppDatabase> databaseProvider,
      Provider<SearchQuestionsFilterMapper> searchQuestionsFilterMapperProvider) {
    this.databaseProvider = databaseProvider;
    this.searchQuestionsFilterMapperProvider = searchQuestionsFilterMapperProvider;
  }

  /**
   * Builds a new SearchQuestionsFilterDao on each call, with the database and filter mapper
   * resolved at that moment. The providers' scoping decides whether those instances are shared.
   */
  @Override
  public SearchQuestionsFilterDao get() {
    return new SearchQuestionsFilterDao(databaseProvider.get(), searchQuestionsFilterMapperProvider.get());
  }

  /**
   * Equivalent to the constructor.
   */
  public static Factory<SearchQuestionsFilterDao> create(Provider<AppDatabase> databaseProvider,
      Provider<SearchQuestionsFilterMapper> searchQuestionsFilterMapperProvider) {
    return new SearchQuestionsFilterDaoFactory(databaseProvider, searchQuestionsFilterMapperProvider);
  }

}
