/*
 * Supplies a Transactor in two steps: databaseProvider is asked for an AppDatabase, which is then
 * passed to DatabaseProvider.provideDataSource. Nothing is cached, so each get() repeats both
 * calls.
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.brararen.chgk.db.transaction.Transactor;

public final class DaoFactory implements Factory<Transactor> {
  private final DatabaseProvider module;

  private final Provider<AppDatabase> databaseProvider;

  public DaoFactory(DatabaseProvider module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Transactor get() {
    return createInstance();
  }

  public Transactor createInstance() {
    // The database is fetched before provideDataSource runs, so a failure in building it surfaces
    // here before any Transactor exists. A null Transactor throws NullPointerException.
    return checkNotNull(module.provideDataSource(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Transactor> create(DatabaseProvider module,
      Provider<AppDatabase> databaseProvider) {
    return new DaoFactory(module, databaseProvider);
  }
}
