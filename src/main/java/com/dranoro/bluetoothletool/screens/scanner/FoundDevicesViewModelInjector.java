package com.dranoro.bluetoothletool.screens.scanner;

import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

/**
 * Writes fields directly, so savedDevices and tutorialSettings must stay visible within this
 * package.
 */
public final class FoundDevicesViewModelInjector {
  public static void injectSavedDevices(FoundDevicesViewModel instance, SavedDevicesRepository savedDevices) {
    instance.savedDevices = savedDevices;
  }

  public static void injectSettings(FoundDevicesViewModel instance, TutorialSettings settings) {
    instance.tutorialSettings = settings;
  }
}
