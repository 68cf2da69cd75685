package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao;
import com.dranoro.bluetoothletool.screens.notifications.NotificationsViewModel;

/**
 * DaggerAppComponent passes the DAO itself, so only the direct call to the module is needed.
 */
public final class NetworkModule_ProvideNotificationRepositoryFactory {

  public static NotificationsViewModel proxyProvideNotificationRepository(NetworkModule instance,
      NotificationModelDao deviceInfoDao) {
    return instance.provideNotificationRepository(deviceInfoDao);
  }
}
