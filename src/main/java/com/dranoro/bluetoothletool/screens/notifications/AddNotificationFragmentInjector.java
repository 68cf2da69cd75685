/*
 * Writes a NotificationViewModel straight into the dialog fragment's package-private viewModel
 * field.
 */
package com.dranoro.bluetoothletool.screens.notifications;

public final class AddNotificationFragmentInjector {
    public static void injectViewModel(AddNotificationDialogFragment instance, NotificationViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
