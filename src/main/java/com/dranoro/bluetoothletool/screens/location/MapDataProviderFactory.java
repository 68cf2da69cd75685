/*
 * Builds a MapDataProvider for Dagger on each get(). It takes one value from each Provider and
 * writes them into the new instance through MapDataProviderMembersInjector. create is a static
 * shortcut for the constructor.
 */
package com.dranoro.bluetoothletool.screens.location;

import com.dranoro.bluetoothletool.data.local.AppDatabase;

public final class MapDataProviderFactory
    implements dagger.internal.Factory<MapContract.Presenter> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  private final javax.inject.Provider<LocationHelper> helperProvider;

  public MapDataProviderFactory(javax.inject.Provider<AppDatabase> databaseProvider,
      javax.inject.Provider<LocationHelper> helperProvider) {
    this.databaseProvider = databaseProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public MapDataProvider get() {
    return newInstance();
  }

  public static MapDataProviderFactory create(javax.inject.Provider<AppDatabase> databaseProvider,
      javax.inject.Provider<LocationHelper> helperProvider) {
    return new MapDataProviderFactory(databaseProvider, helperProvider);
  }

  /**
   * Both fields are filled before the instance is returned, so the caller receives it with its
   * database and locationHelper already set.
   */
  public MapDataProvider newInstance() {
    MapDataProvider instance = new MapDataProvider();
    MapDataProviderMembersInjector.injectDatabase(instance, databaseProvider.get());
    MapDataProviderMembersInjector.injectLocationHelper(instance, helperProvider.get());
    return instance;
  }
}
