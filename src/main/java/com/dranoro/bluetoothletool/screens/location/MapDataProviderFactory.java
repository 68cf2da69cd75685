package com.dranoro.bluetoothletool.screens.location;

import com.dranoro.bluetoothletool.data.local.AppDatabase;

/**
 * Each call builds a new MapDataProvider, taking a database and a helper from the providers at
 * that moment.
 */
public final class MapDataProviderFactory implements a.b.c_2 {
  private final javax.a.a_2<AppDatabase> databaseProvider;

  private final javax.a.a_2<LocationHelper> helperProvider;

  public MapDataProviderFactory(javax.a.a_2<AppDatabase> databaseProvider,
      javax.a.a_2<LocationHelper> helperProvider) {
    this.databaseProvider = databaseProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public Object b() {
    return newInstance();
  }

  public static MapDataProviderFactory create(javax.a.a_2<AppDatabase> databaseProvider,
      javax.a.a_2<LocationHelper> helperProvider) {
    return new MapDataProviderFactory(databaseProvider, helperProvider);
  }

  /**
   * Both fields are injected right after construction, database first, then the helper.
   */
  public MapDataProvider newInstance() {
    MapDataProvider instance = new MapDataProvider();
    MapDataProviderMembersInjector.injectDatabase(instance, databaseProvider.b());
    MapDataProviderMembersInjector.injectLocationHelper(instance, helperProvider.b());
    return instance;
  }
}
