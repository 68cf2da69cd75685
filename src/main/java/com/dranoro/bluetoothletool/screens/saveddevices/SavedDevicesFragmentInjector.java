package com.dranoro.bluetoothletool.screens.saveddevices;

/**
 * Writes the field directly, so viewModel must stay at least package-visible.
 */
public final class SavedDevicesFragmentInjector {
    public static void injectViewModel(SavedDevicesFragment instance, SavedDevicesViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
