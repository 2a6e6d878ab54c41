package ru.brararen.chgk.db.room.dao2;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.AppDatabase;

/**
 * Produces a new DatabaseOnlyDao on every get call. Whether AppDatabase is shared depends only on
 * how databaseProvider is scoped.
 */
public final class DatabaseOnlyDaoFactory implements Factory<DatabaseOnlyDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseOnlyDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DatabaseOnlyDao get() {
    return new DatabaseOnlyDao(databaseProvider.get());
  }

  public static Factory<DatabaseOnlyDao> create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseOnlyDaoFactory(databaseProvider);
  }

}
