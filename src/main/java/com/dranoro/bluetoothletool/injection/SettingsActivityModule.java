/*
 * Declares the Dagger subcomponent that injects a SettingsActivity, with a Builder that takes the
 * activity to be injected.
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.screens.settings.SettingsActivity;

import dagger.android.AndroidInjector;

public abstract class SettingsActivityModule {
  /**
   * The injector for one SettingsActivity; DaggerAppComponent registers its Builder under
   * SettingsActivity.class.
   */
  public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
    abstract class Builder extends AndroidInjector.Builder<SettingsActivity> {
    }
  }
}
