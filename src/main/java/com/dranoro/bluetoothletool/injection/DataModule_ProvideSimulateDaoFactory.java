/*
 * Dagger factory for the SimulateDao binding: each get passes the AppDatabase from its provider to
 * provideSimulateDao, which returns database.simulateDao().
 */
package com.dranoro.bluetoothletool.injection;

import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.a.SimulateDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls DataModule.provideSimulateDao with the AppDatabase its provider gives at that moment.
 */
public final class DataModule_ProvideSimulateDaoFactory implements Factory<SimulateDao> {
  private final DataModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DataModule_ProvideSimulateDaoFactory(DataModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SimulateDao get() {
    // NetworkModule.provideBroadcastRepository takes this DAO, while AddSimulatePresenter calls
    // simulateDao() on its injected database itself.
    return module.provideSimulateDao(appDatabaseProvider.get());
  }

  public static DataModule_ProvideSimulateDaoFactory create(DataModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DataModule_ProvideSimulateDaoFactory(module, appDatabaseProvider);
  }
}
