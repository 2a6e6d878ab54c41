package ru.brararen.chgk.db.room.dao2;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.AppDatabase;
import ru.brararen.chgk.db.room.mapper.RandomPackFilterMapper;

public final class RandomPackFilterDaoFactory implements Factory<RoomRandomPackFilterRepository> {
  private final Provider<AppDatabase> databaseProvider;
  private final Provider<RandomPackFilterMapper> randomPackFilterMapperProvider;

  public RandomPackFilterDaoFactory(Provider<AppDatabase> databaseProvider,
      Provider<RandomPackFilterMapper> randomPackFilterMapperProvider) {
    this.databaseProvider = databaseProvider;
    this.randomPackFilterMapperProvider = randomPackFilterMapperProvider;
  }

  /**
   * Returns a new RoomRandomPackFilterRepository on every call. It is built from whatever database and mapper
   * the providers supply at that moment, and nothing is cached here.
   */
  @Override
  public RoomRandomPackFilterRepository get() {
    return new RoomRandomPackFilterRepository(databaseProvider.get(), randomPackFilterMapperProvider.get());
  }

  /**
   * Equivalent to the constructor. The providers stay unresolved until get.
   */
  public static Factory<RoomRandomPackFilterRepository> create(Provider<AppDatabase> databaseProvider,
      Provider<RandomPackFilterMapper> randomPackFilterMapperProvider) {
    return new RandomPackFilterDaoFactory(databaseProvider, randomPackFilterMapperProvider);
  }

}
