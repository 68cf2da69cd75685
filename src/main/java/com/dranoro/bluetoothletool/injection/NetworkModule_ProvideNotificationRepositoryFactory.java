/*
 * Static helper that calls provideNotificationRepository on the given module with an already
 * resolved NotificationModelDao; each call returns a new NotificationRepository, which calls
 * observeAll on the DAO as it is built.
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao;
import com.dranoro.bluetoothletool.screens.notifications.NotificationRepository;

/**
 * DaggerAppComponent passes the DAO itself, so only the direct call to the module is needed.
 */
public final class NetworkModule_ProvideNotificationRepositoryFactory {

  public static NotificationRepository proxyProvideNotificationRepository(NetworkModule instance,
      NotificationModelDao notificationDao) {
    return instance.provideNotificationRepository(notificationDao);
  }
}
