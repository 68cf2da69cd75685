/*
 * Sets NotificationViewModel's two repository fields directly, one static method per field; the
 * factory calls both right after constructing the view model.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;

public final class NotificationViewModelMembersInjector {
    public static void injectNotificationRepository(NotificationViewModel instance, NotificationRepository notificationRepository) {
        instance.notificationRepository = notificationRepository;
    }

    public static void injectSavedDevicesRepository(NotificationViewModel instance, SavedDevicesRepository savedDevicesRepository) {
        instance.savedDevicesRepository = savedDevicesRepository;
    }

}
