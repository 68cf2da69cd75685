/*
 * Supplies the database and the five DAOs to the graph. provideAppDatabase takes the shared
 * AppDatabase from getInstance, and each DAO method asks the database it is given for one DAO, so
 * every DAO depends only on the database binding.
 */
package com.dranoro.bluetoothletool.injection;

import android.app.Application;

import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.a.SimulateDao;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDao;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDao;
import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao;
import com.dranoro.bluetoothletool.data.local.paired.PairedDao;

/**
 * The database is the AppDatabase.getInstance singleton, so the screens and the background
 * service, which calls getInstance itself, share one database. Every DAO comes from it.
 */
public class DataModule {

  AppDatabase provideAppDatabase(Application application) {
    return AppDatabase.getInstance(application);
  }

  /**
   * Go by the return types, not the method names: provideSavedDeviceDao gives PairedDao,
   * provideBroadcastDao gives DeviceTypeDao, provideNotificationDao gives
   * ManufacturerInformationDao and provideDeviceInfoDao gives NotificationModelDao.
   */
  PairedDao provideSavedDeviceDao(AppDatabase database) {
    return database.profileDao();
  }

  DeviceTypeDao provideBroadcastDao(AppDatabase database) {
    return database.deviceClassDao();
  }

  ManufacturerInformationDao provideNotificationDao(AppDatabase database) {
    return database.manufacturerDao();
  }

  SimulateDao provideSimulateDao(AppDatabase database) {
    return database.simulateDao();
  }

  NotificationModelDao provideDeviceInfoDao(AppDatabase database) {
    return database.notificationDao();
  }
}
