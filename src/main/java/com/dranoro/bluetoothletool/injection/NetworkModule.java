/*
 * Builds the three repositories from DAOs. SavedDevicesRepository comes from the paired,
 * device-type and manufacturer DAOs, BroadcastRepository from the simulate DAO, and
 * NotificationRepository from the notification DAO.
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.data.local.a.SimulateDao;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDao;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDao;
import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao;
import com.dranoro.bluetoothletool.data.local.paired.PairedDao;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastRepository;
import com.dranoro.bluetoothletool.screens.notifications.NotificationRepository;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;

/**
 * The repositories over the DAOs. Each call builds a new repository.
 */
public class NetworkModule {

  SavedDevicesRepository provideSavedDevicesRepository(PairedDao savedDeviceDao,
      DeviceTypeDao deviceTypeDao, ManufacturerInformationDao manufacturerDao) {
    return new SavedDevicesRepository(savedDeviceDao, deviceTypeDao, manufacturerDao);
  }

  BroadcastRepository provideBroadcastRepository(SimulateDao simulateDao) {
    return new BroadcastRepository(simulateDao);
  }

  /**
   * NotificationRepository takes its LiveData from the DAO in its constructor, so every new
   * repository means a new observeAll call.
   */
  NotificationRepository provideNotificationRepository(NotificationModelDao notificationDao) {
    return new NotificationRepository(notificationDao);
  }
}
