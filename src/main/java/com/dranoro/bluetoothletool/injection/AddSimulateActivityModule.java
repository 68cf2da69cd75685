/*
 * Declares the Dagger subcomponent that injects an AddSimulateActivity; its Builder takes the
 * activity instance and builds an injector for it.
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.screens.broadcast.add.AddSimulateActivity;

import dagger.android.AndroidInjector;

public abstract class AddSimulateActivityModule {
  /**
   * The injector for one AddSimulateActivity; DaggerAppComponent registers its Builder under
   * AddSimulateActivity.class.
   */
  public interface AddSimulateActivitySubcomponent extends AndroidInjector<AddSimulateActivity> {
    abstract class Builder extends AndroidInjector.Builder<AddSimulateActivity> {
    }
  }
}
