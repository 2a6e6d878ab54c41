/*
 * Produces random pack repositories for the dependency graph from a database provider, a random
 * pack item mapper provider and a question mapper provider. The constructor stores the providers
 * as given, get resolves them on each call, and create is a static entry that calls the
 * constructor.
 */
package ru.brararen.chgk.db.room.dao2;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.AppDatabase;
import ru.brararen.chgk.db.room.mapper.QuestionMapper;
import ru.brararen.chgk.db.room.mapper.RandomPackItemMapper;

public final class RandomPackItemDaoFactory implements Factory<RoomRandomPackRepository> {
  private final Provider<AppDatabase> databaseProvider;
  private final Provider<RandomPackItemMapper> randomPackItemMapperProvider;
  private final Provider<QuestionMapper> questionMapperProvider;

  public RandomPackItemDaoFactory(Provider<AppDatabase> databaseProvider,
      Provider<RandomPackItemMapper> randomPackItemMapperProvider,
      Provider<QuestionMapper> questionMapperProvider) {
    this.databaseProvider = databaseProvider;
    this.randomPackItemMapperProvider = randomPackItemMapperProvider;
    this.questionMapperProvider = questionMapperProvider;
  }

  /**
   * Every call yields a new RoomRandomPackRepository. It needs both the item mapper and the question
   * mapper, so an exception from either provider propagates out of get before any DAO exists.
   */
  @Override
  public RoomRandomPackRepository get() {
    // Arguments evaluate left to right: the database, then the item mapper, then the question
    // mapper. The first provider to throw stops the ones after it from running.
    return new RoomRandomPackRepository(databaseProvider.get(), randomPackItemMapperProvider.get(), questionMapperProvider.get());
  }

  public static Factory<RoomRandomPackRepository> create(Provider<AppDatabase> databaseProvider,
      Provider<RandomPackItemMapper> randomPackItemMapperProvider,
      Provider<QuestionMapper> questionMapperProvider) {
    return new RandomPackItemDaoFactory(databaseProvider, randomPackItemMapperProvider, questionMapperProvider);
  }

}
