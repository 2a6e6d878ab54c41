/*
 * Builds favorites repositories for the dependency graph from three providers: the database, a
 * favorite item mapper and a question mapper. Construction only stores the providers, so nothing
 * is resolved until get runs; create is a static shortcut to the same constructor and returns the
 * instance typed as the Factory interface.
 */
package ru.brararen.chgk.db.room.dao2;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.AppDatabase;
import ru.brararen.chgk.db.room.mapper.FavoriteItemMapper;
import ru.brararen.chgk.db.room.mapper.QuestionMapper;

public final class FavoriteItemDaoFactory implements Factory<RoomFavoritesRepository> {
  /**
   * The providers are stored instead of resolved values so that each get resolves them lazily; a
   * null provider shows up only as a NullPointerException on the first get.
   */
  private final Provider<AppDatabase> databaseProvider;
  private final Provider<FavoriteItemMapper> favoriteItemMapperProvider;
  private final Provider<QuestionMapper> questionMapperProvider;

  public FavoriteItemDaoFactory(Provider<AppDatabase> databaseProvider,
      Provider<FavoriteItemMapper> favoriteItemMapperProvider,
      Provider<QuestionMapper> questionMapperProvider) {
    this.databaseProvider = databaseProvider;
    this.favoriteItemMapperProvider = favoriteItemMapperProvider;
    this.questionMapperProvider = questionMapperProvider;
  }

  /**
   * Each call builds a fresh RoomFavoritesRepository and resolves all three providers again. The arguments
   * go in the RoomFavoritesRepository constructor's order: database, favorite item mapper, question
   * mapper.
   */
  @Override
  public RoomFavoritesRepository get() {
    return new RoomFavoritesRepository(databaseProvider.get(), favoriteItemMapperProvider.get(), questionMapperProvider.get());
  }

  public static Factory<RoomFavoritesRepository> create(Provider<AppDatabase> databaseProvider,
      Provider<FavoriteItemMapper> favoriteItemMapperProvider,
      Provider<QuestionMapper> questionMapperProvider) {
    return new FavoriteItemDaoFactory(databaseProvider, favoriteItemMapperProvider, questionMapperProvider);
  }

}
