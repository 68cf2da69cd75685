/*
 * Dagger factory for the DeviceTypeDao binding, whatever its name suggests: each get takes the
 * AppDatabase from its provider and passes it to provideBroadcastDao, which returns
 * database.deviceClassDao().
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls DataModule.provideBroadcastDao with the AppDatabase its provider gives at that moment.
 */
public final class DataModule_ProvideBroadcastDaoFactory implements Factory<DeviceTypeDao> {
  private final DataModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DataModule_ProvideBroadcastDaoFactory(DataModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DeviceTypeDao get() {
    // Each get calls deviceClassDao again; whether that returns the same object is up to
    // AppDatabase.
    return module.provideBroadcastDao(appDatabaseProvider.get());
  }

  public static DataModule_ProvideBroadcastDaoFactory create(DataModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DataModule_ProvideBroadcastDaoFactory(module, appDatabaseProvider);
  }
}
