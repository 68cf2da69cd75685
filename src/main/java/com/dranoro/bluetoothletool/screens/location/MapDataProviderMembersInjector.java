/*
 * Writes MapDataProvider's two public fields directly; MapDataProviderFactory calls both right
 * after constructing an instance.
 */
package com.dranoro.bluetoothletool.screens.location;

import com.dranoro.bluetoothletool.data.local.AppDatabase;

public final class MapDataProviderMembersInjector  {
  public static void injectDatabase(MapDataProvider instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectLocationHelper(MapDataProvider instance, LocationHelper locationHelper) {
    instance.locationHelper = locationHelper;
  }
}
