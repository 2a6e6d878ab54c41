/*
 * Builds tour repositories from a database provider and a tour mapper provider. The constructor
 * and create only store the providers, and each get resolves both and returns a new
 * RoomTourRepository.
 */
package ru.brararen.chgk.db.room.dao2;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.AppDatabase;
import ru.brararen.chgk.db.room.mapper.TourMapper;

public final class TourDaoFactory implements Factory<RoomTourRepository> {
  private final Provider<AppDatabase> databaseProvider;
  private final Provider<TourMapper> tourMapperProvider;

  public TourDaoFactory(Provider<AppDatabase> databaseProvider,
      Provider<TourMapper> tourMapperProvider) {
    this.databaseProvider = databaseProvider;
    this.tourMapperProvider = tourMapperProvider;
  }

  @Override
  public RoomTourRepository get() {
    // Nothing is cached here: whether the database or mapper is shared across repositories depends
    // only on the providers' scoping.
    return new RoomTourRepository(databaseProvider.get(), tourMapperProvider.get());
  }

  public static Factory<RoomTourRepository> create(Provider<AppDatabase> databaseProvider,
      Provider<TourMapper> tourMapperProvider) {
    return new TourDaoFactory(databaseProvider, tourMapperProvider);
  }

}
