/*
 * Static helper that calls provideBroadcastRepository on a given NetworkModule with an already
 * resolved SimulateDao, returning a new BroadcastRepository each time.
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.data.local.a.SimulateDao;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastRepository;

/**
 * DaggerAppComponent passes the DAO itself, so only the direct call to the module is needed.
 */
public final class NetworkModule_ProvideBroadcastRepositoryFactory {

  public static BroadcastRepository proxyProvideBroadcastRepository(NetworkModule instance,
      SimulateDao simulateDao) {
    return instance.provideBroadcastRepository(simulateDao);
  }
}
