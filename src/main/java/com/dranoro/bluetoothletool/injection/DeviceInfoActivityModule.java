/*
 * Declares the Dagger subcomponent that injects a DeviceInfoActivity, with a Builder that takes
 * the activity instance to inject.
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.screens.scanner.info.DeviceInfoActivity;

import dagger.android.AndroidInjector;

public abstract class DeviceInfoActivityModule {
  /**
   * The injector for one DeviceInfoActivity; DaggerAppComponent registers its Builder under
   * DeviceInfoActivity.class.
   */
  public interface DeviceInfoActivitySubcomponent extends AndroidInjector<DeviceInfoActivity> {
    abstract class Builder extends AndroidInjector.Builder<DeviceInfoActivity> {
    }
  }
}
