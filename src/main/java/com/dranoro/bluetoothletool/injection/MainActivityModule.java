/*
 * Declares the Dagger subcomponent that injects a MainActivity; its Builder receives the activity
 * instance and builds the injector for it.
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.screens.MainActivity;

import dagger.android.AndroidInjector;

public abstract class MainActivityModule {
  /**
   * The injector for one MainActivity; DaggerAppComponent registers its Builder under
   * MainActivity.class.
   */
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {
    }
  }
}
