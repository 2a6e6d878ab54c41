/*
 * Supplies search filter repositories for the dependency graph, pairing a database provider with a
 * search questions filter mapper provider. The providers are captured at construction and resolved
 * only in get, and create wraps the constructor for static use.
 */
package ru.brararen.chgk.db.room.dao2;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.AppDatabase;
import ru.brararen.chgk.db.room.mapper.SearchQuestionsFilterMapper;

public final class SearchQuestionsFilterDaoFactory implements Factory<RoomSearchQuestionsFilterRepository> {
  private final Provider<AppDatabase> databaseProvider;
  private final Provider<SearchQuestionsFilterMapper> searchQuestionsFilterMapperProvider;

  public SearchQuestionsFilterDaoFactory(Provider<AppDatabase> databaseProvider,
      Provider<SearchQuestionsFilterMapper> searchQuestionsFilterMapperProvider) {
    // The fields are final and assigned once, so a factory keeps the same two providers for its
    // whole life even though each get may yield different instances.
    this.databaseProvider = databaseProvider;
    this.searchQuestionsFilterMapperProvider = searchQuestionsFilterMapperProvider;
  }

  /**
   * Builds a new RoomSearchQuestionsFilterRepository on each call, with the database and filter mapper
   * resolved at that moment. The providers' scoping decides whether those instances are shared.
   */
  @Override
  public RoomSearchQuestionsFilterRepository get() {
    return new RoomSearchQuestionsFilterRepository(databaseProvider.get(), searchQuestionsFilterMapperProvider.get());
  }

  public static Factory<RoomSearchQuestionsFilterRepository> create(Provider<AppDatabase> databaseProvider,
      Provider<SearchQuestionsFilterMapper> searchQuestionsFilterMapperProvider) {
    return new SearchQuestionsFilterDaoFactory(databaseProvider, searchQuestionsFilterMapperProvider);
  }

}
