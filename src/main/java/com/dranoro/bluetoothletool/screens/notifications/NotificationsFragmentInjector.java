/*
 * Writes a NotificationViewModel straight into NotificationsFragment's package-private viewModel
 * field.
 */
package com.dranoro.bluetoothletool.screens.notifications;

public final class NotificationsFragmentInjector {
    public static void injectViewModel(NotificationsFragment instance, NotificationViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
