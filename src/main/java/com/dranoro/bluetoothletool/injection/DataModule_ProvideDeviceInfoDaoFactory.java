/*
 * Dagger factory for the NotificationModelDao binding: each get takes the AppDatabase from its
 * provider and hands it to provideDeviceInfoDao, which returns database.notificationDao().
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls DataModule.provideDeviceInfoDao with the AppDatabase its provider gives at that moment.
 */
public final class DataModule_ProvideDeviceInfoDaoFactory implements Factory<NotificationModelDao> {
  private final DataModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DataModule_ProvideDeviceInfoDaoFactory(DataModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public NotificationModelDao get() {
    // This is the DAO type NetworkModule.provideNotificationRepository takes; no result is kept
    // here, so each get asks the database again.
    return module.provideDeviceInfoDao(appDatabaseProvider.get());
  }

  public static DataModule_ProvideDeviceInfoDaoFactory create(DataModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DataModule_ProvideDeviceInfoDaoFactory(module, appDatabaseProvider);
  }
}
