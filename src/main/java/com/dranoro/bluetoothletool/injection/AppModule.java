/*
 * Builds TutorialSettings from the Application; each call to provideSettings creates a new one.
 */
package com.dranoro.bluetoothletool.injection;

import android.app.Application;

import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

/**
 * App-wide settings; DaggerAppComponent keeps the one instance this builds.
 */
public class AppModule {

  TutorialSettings provideSettings(Application application) {
    return new TutorialSettings(application);
  }
}
