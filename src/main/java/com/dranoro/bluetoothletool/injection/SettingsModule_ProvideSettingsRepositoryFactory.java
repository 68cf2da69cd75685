/*
 * Dagger factory for the LocationHelper binding: it stores the module and an Application provider,
 * and each get fetches the Application and calls provideSettingsRepository with it.
 */
package com.dranoro.bluetoothletool.injection;

import android.app.Application;

import com.dranoro.bluetoothletool.screens.location.LocationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls SettingsModule.provideSettingsRepository with the Application its provider gives at that
 * moment.
 */
public final class SettingsModule_ProvideSettingsRepositoryFactory
    implements Factory<LocationHelper> {
  private final SettingsModule module;

  private final Provider<Application> applicationProvider;

  public SettingsModule_ProvideSettingsRepositoryFactory(SettingsModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocationHelper get() {
    // This factory keeps nothing, so each get yields a new LocationHelper.
    return module.provideSettingsRepository(applicationProvider.get());
  }

  public static SettingsModule_ProvideSettingsRepositoryFactory create(SettingsModule module,
      Provider<Application> applicationProvider) {
    // create only stores the two arguments; no provider is called until get.
    return new SettingsModule_ProvideSettingsRepositoryFactory(module, applicationProvider);
  }
}
