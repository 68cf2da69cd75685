/*
 * Supplies a LocationHelper built on the Application; the method returns no repository despite its
 * name, and each call makes a new helper.
 */
package com.dranoro.bluetoothletool.injection;

import android.app.Application;

import com.dranoro.bluetoothletool.screens.location.LocationHelper;

/**
 * The location helper the map presenter reads the current location from.
 */
public class SettingsModule {

  LocationHelper provideSettingsRepository(Application application) {
    return new LocationHelper(application);
  }
}
