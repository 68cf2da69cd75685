/*
 * Builds AddSimulatePresenter for the AddSimulateContract.Presenter binding. get delegates to
 * newInstance, which constructs the presenter and then sets its database field through
 * BroadcastAddDatabaseInjector.
 */
package com.dranoro.bluetoothletool.screens.broadcast.add;

import com.dranoro.bluetoothletool.data.local.AppDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each call builds a new AddSimulatePresenter with the database from the provider at that moment.
 */
public final class AddSimulatePresenter_Factory implements Factory<AddSimulateContract.Presenter> {
    private final Provider<AppDatabase> databaseProvider;

    public AddSimulatePresenter_Factory(Provider<AppDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public AddSimulateContract.Presenter get() {
        return newInstance();
    }

    public static AddSimulatePresenter_Factory create(Provider<AppDatabase> databaseProvider) {
        return new AddSimulatePresenter_Factory(databaseProvider);
    }

    public AddSimulatePresenter newInstance() {
        AddSimulatePresenter instance = new AddSimulatePresenter();
        // The database is set after the constructor, so the presenter's constructor cannot use it,
        // but it is in place before the instance is returned.
        BroadcastAddDatabaseInjector.injectDatabase(instance, databaseProvider.get());
        return instance;
    }
}
