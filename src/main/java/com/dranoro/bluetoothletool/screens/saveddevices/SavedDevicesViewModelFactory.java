/*
 * Dagger factory that builds a new SavedDevicesViewModel on every get. It constructs the view
 * model from the application, then injects the tutorial settings and the repository taken from
 * their providers. The providers are queried on each call, so they, not this class, decide whether
 * those objects are shared.
 */
package com.dranoro.bluetoothletool.screens.saveddevices;

import android.app.Application;

import com.dranoro.bluetoothletool.base.ViewModelInjector;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavedDevicesViewModelFactory implements Factory<SavedDevicesViewModel> {
    private Provider<Application> applicationProvider;
    private Provider<TutorialSettings> settingsProvider;
    private Provider<SavedDevicesRepository> repositoryProvider;

    public SavedDevicesViewModelFactory(Provider<Application> applicationProvider,
                                        Provider<TutorialSettings> settingsProvider,
                                        Provider<SavedDevicesRepository> repositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static SavedDevicesViewModel newInstance(Application application) {
        return new SavedDevicesViewModel(application);
    }

    public SavedDevicesViewModel createViewModel() {
        // The instance is complete only after both inject calls below, because the constructor
        // takes just the application.
        SavedDevicesViewModel instance = newInstance(this.applicationProvider.get());
        ViewModelInjector.injectSettings(instance, this.settingsProvider.get());
        SavedDevicesViewModelInjector.injectRepository(instance, this.repositoryProvider.get());
        return instance;
    }

    @Override
    public SavedDevicesViewModel get() {
        return createViewModel();
    }
}
