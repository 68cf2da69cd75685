/*
 * Dagger factory for the ManufacturerInformationDao binding, whatever its name suggests: each get
 * passes the AppDatabase from its provider to provideNotificationDao, which returns
 * database.manufacturerDao().
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls DataModule.provideNotificationDao with the AppDatabase its provider gives at that moment.
 */
public final class DataModule_ProvideNotificationDaoFactory
    implements Factory<ManufacturerInformationDao> {
  private final DataModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DataModule_ProvideNotificationDaoFactory(DataModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ManufacturerInformationDao get() {
    // This DAO is one of the three that NetworkModule.provideSavedDevicesRepository takes; nothing
    // is cached, so each get asks the database again.
    return module.provideNotificationDao(appDatabaseProvider.get());
  }

  public static DataModule_ProvideNotificationDaoFactory create(DataModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DataModule_ProvideNotificationDaoFactory(module, appDatabaseProvider);
  }
}
