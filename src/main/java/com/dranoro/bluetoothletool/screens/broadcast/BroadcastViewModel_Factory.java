/*
 * Dagger factory for BroadcastViewModel. get constructs the view model with the Application and
 * then fills its settings and repository fields from the providers. newInstance only constructs,
 * so those fields stay unset until the caller injects them.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

import dagger.internal.Factory;

import android.app.Application;

import com.dranoro.bluetoothletool.base.ViewModelInjector;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

public final class BroadcastViewModel_Factory implements Factory<BroadcastViewModel> {
    private javax.inject.Provider<Application> applicationProvider;
    private javax.inject.Provider<TutorialSettings> settingsProvider;
    private javax.inject.Provider<BroadcastRepository> repositoryProvider;

    public BroadcastViewModel_Factory(javax.inject.Provider<Application> applicationProvider,
            javax.inject.Provider<TutorialSettings> settingsProvider,
            javax.inject.Provider<BroadcastRepository> repositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Settings are injected twice, through ViewModelInjector and then into tutorialSettings, with a
     * separate provider call each time.
     */
    @Override
    public BroadcastViewModel get() {
        // Construction comes first, so the settings and repository fields are still unset while
        // the BroadcastViewModel constructor runs.
        BroadcastViewModel instance = new BroadcastViewModel(applicationProvider.get());
        ViewModelInjector.injectSettings(instance, settingsProvider.get());
        BroadcastViewModelInjector.injectRepository(instance, repositoryProvider.get());
        BroadcastViewModelInjector.injectSettings(instance, settingsProvider.get());
        return instance;
    }

    public static BroadcastViewModel newInstance(Application application) {
        return new BroadcastViewModel(application);
    }
}
