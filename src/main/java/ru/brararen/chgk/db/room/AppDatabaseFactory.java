/*
 * Yields the AppDatabase by handing the Context from contextProvider to
 * DatabaseProvider.createDatabase on every get(). This class caches nothing, so repeated calls
 * return whatever createDatabase produces each time.
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseProvider module;

  private final Provider<Context> contextProvider;

  public AppDatabaseFactory(DatabaseProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return createInstance();
  }

  public AppDatabase createInstance() {
    // A null from createDatabase throws NullPointerException with this message rather than
    // reaching the injection site.
    return checkNotNull(module.createDatabase(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDatabase> create(DatabaseProvider module,
      Provider<Context> contextProvider) {
    return new AppDatabaseFactory(module, contextProvider);
  }
}
