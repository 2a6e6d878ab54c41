package ru.brararen.chgk.db.room.dao2;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.AppDatabase;

/**
 * Produces a new RoomDatabaseOnlyRepository on every get call. Whether AppDatabase is shared depends only on
 * how databaseProvider is scoped.
 */
public final class DatabaseOnlyDaoFactory implements Factory<RoomDatabaseOnlyRepository> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseOnlyDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RoomDatabaseOnlyRepository get() {
    return new RoomDatabaseOnlyRepository(databaseProvider.get());
  }

  public static Factory<RoomDatabaseOnlyRepository> create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseOnlyDaoFactory(databaseProvider);
  }

}
