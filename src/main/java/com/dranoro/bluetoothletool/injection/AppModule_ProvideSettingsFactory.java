/*
 * Dagger factory that turns AppModule.provideSettings into a Provider: it stores the module and an
 * Application provider and calls the module on every get.
 */
package com.dranoro.bluetoothletool.injection;

import android.app.Application;

import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls AppModule.provideSettings with the Application its provider gives at that moment.
 */
public final class AppModule_ProvideSettingsFactory implements Factory<TutorialSettings> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideSettingsFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TutorialSettings get() {
    // Nothing is cached here, so a single shared instance can only come from whatever wraps this
    // factory.
    return module.provideSettings(applicationProvider.get());
  }

  public static AppModule_ProvideSettingsFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideSettingsFactory(module, applicationProvider);
  }
}
