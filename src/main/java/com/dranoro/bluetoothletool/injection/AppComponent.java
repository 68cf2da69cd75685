/*
 * Defines the root injection graph: one inject method for the base DaggerApplication and one for
 * BLETApplication, plus a builder that binds the Application object into the graph.
 */
package com.dranoro.bluetoothletool.injection;

import android.app.Application;

import com.dranoro.bluetoothletool.BLETApplication;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * The root graph, implemented by DaggerAppComponent. BLETApplication.applicationInjector() returns
 * it, and DaggerApplication injects itself through it on start.
 */
public interface AppComponent extends AndroidInjector<DaggerApplication> {

  @Override
  void inject(DaggerApplication daggerApplication);

  void inject(BLETApplication bletApplication);

  /**
   * The application must be set before build().
   */
  interface Builder {
    /**
     * Binds the given object as the Application that modules such as DataModule receive.
     */
    Builder application(Application application);

    AppComponent build();
  }
}
