/*
 * Dagger factory for the PairedDao binding: each get passes the AppDatabase from its provider to
 * provideSavedDeviceDao, which returns database.profileDao().
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.paired.PairedDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls DataModule.provideSavedDeviceDao with the AppDatabase its provider gives at that moment.
 */
public final class DataModule_ProvideSavedDeviceDaoFactory implements Factory<PairedDao> {
  private final DataModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DataModule_ProvideSavedDeviceDaoFactory(DataModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PairedDao get() {
    // The PairedDao is the first argument of NetworkModule.provideSavedDevicesRepository; no
    // result is kept, so each get asks the database anew.
    return module.provideSavedDeviceDao(appDatabaseProvider.get());
  }

  public static DataModule_ProvideSavedDeviceDaoFactory create(DataModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DataModule_ProvideSavedDeviceDaoFactory(module, appDatabaseProvider);
  }
}
