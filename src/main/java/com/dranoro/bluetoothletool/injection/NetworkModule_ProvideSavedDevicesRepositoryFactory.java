/*
 * Static helper that calls provideSavedDevicesRepository on the given module with the three
 * resolved DAOs and returns a new SavedDevicesRepository.
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDao;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDao;
import com.dranoro.bluetoothletool.data.local.paired.PairedDao;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;

/**
 * DaggerAppComponent passes the DAOs itself, so only the direct call to the module is needed.
 */
public final class NetworkModule_ProvideSavedDevicesRepositoryFactory {

  public static SavedDevicesRepository proxyProvideSavedDevicesRepository(NetworkModule instance,
      PairedDao savedDeviceDao, DeviceTypeDao deviceTypeDao,
      ManufacturerInformationDao manufacturerDao) {
    // The parameter names follow the module method, so savedDeviceDao is the PairedDao.
    return instance.provideSavedDevicesRepository(savedDeviceDao, deviceTypeDao, manufacturerDao);
  }
}
