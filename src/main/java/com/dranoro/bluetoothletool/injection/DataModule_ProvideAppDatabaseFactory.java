/*
 * Dagger factory for the AppDatabase binding: it keeps the module and an Application provider, and
 * each get asks the provider for the Application and passes it to provideAppDatabase.
 */
package com.dranoro.bluetoothletool.injection;

import android.app.Application;

import com.dranoro.bluetoothletool.data.local.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls DataModule.provideAppDatabase with the Application its provider gives at that moment.
 */
public final class DataModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final DataModule module;

  private final Provider<Application> applicationProvider;

  public DataModule_ProvideAppDatabaseFactory(DataModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    // Repeated calls still give one database, since provideAppDatabase returns the
    // AppDatabase.getInstance singleton.
    return module.provideAppDatabase(applicationProvider.get());
  }

  public static DataModule_ProvideAppDatabaseFactory create(DataModule module,
      Provider<Application> applicationProvider) {
    return new DataModule_ProvideAppDatabaseFactory(module, applicationProvider);
  }
}
