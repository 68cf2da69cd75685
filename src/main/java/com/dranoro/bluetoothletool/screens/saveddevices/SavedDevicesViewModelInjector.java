/*
 * Sets the repository field directly after construction, so that field must stay at least
 * package-visible.
 */
package com.dranoro.bluetoothletool.screens.saveddevices;

public final class SavedDevicesViewModelInjector {
    public static void injectRepository(SavedDevicesViewModel instance, SavedDevicesRepository repository) {
        instance.repository = repository;
    }
}
