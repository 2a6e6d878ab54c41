/*
 * Supplies search questions item repositories to the dependency graph from three providers: the
 * database, a search questions item mapper and a question mapper. The constructor and the static
 * create method only capture those providers; every instance is built later, inside get.
 */
package ru.brararen.chgk.db.room.dao2;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.AppDatabase;
import ru.brararen.chgk.db.room.mapper.QuestionMapper;
import ru.brararen.chgk.db.room.mapper.SearchQuestionsItemMapper;

public final class SearchQuestionsItemDaoFactory implements Factory<RoomSearchQuestionsItemRepository> {
  private final Provider<AppDatabase> databaseProvider;
  private final Provider<SearchQuestionsItemMapper> searchQuestionsItemMapperProvider;
  private final Provider<QuestionMapper> questionMapperProvider;

  public SearchQuestionsItemDaoFactory(Provider<AppDatabase> databaseProvider,
      Provider<SearchQuestionsItemMapper> searchQuestionsItemMapperProvider,
      Provider<QuestionMapper> questionMapperProvider) {
    // The factory holds no instances of its own; with unscoped providers, two repositories from
    // this factory may hold different mapper objects.
    this.databaseProvider = databaseProvider;
    this.searchQuestionsItemMapperProvider = searchQuestionsItemMapperProvider;
    this.questionMapperProvider = questionMapperProvider;
  }

  /**
   * Each call constructs a new RoomSearchQuestionsItemRepository from the database, the item mapper and the
   * question mapper, in that constructor order. The providers are resolved on every call, not
   * once.
   */
  @Override
  public RoomSearchQuestionsItemRepository get() {
    // Left-to-right argument evaluation means the database provider is invoked before either
    // mapper provider, so an exception from a mapper provider arrives after the database was
    // already fetched.
    return new RoomSearchQuestionsItemRepository(databaseProvider.get(), searchQuestionsItemMapperProvider.get(), questionMapperProvider.get());
  }

  public static Factory<RoomSearchQuestionsItemRepository> create(Provider<AppDatabase> databaseProvider,
      Provider<SearchQuestionsItemMapper> searchQuestionsItemMapperProvider,
      Provider<QuestionMapper> questionMapperProvider) {
    return new SearchQuestionsItemDaoFactory(databaseProvider, searchQuestionsItemMapperProvider, questionMapperProvider);
  }

}
