package com.dranoro.bluetoothletool.screens.broadcast;

import a.b.c_2;

import android.app.Application;

import com.dranoro.bluetoothletool.base.ViewModelInjector;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

public final class BroadcastViewModel_Factory implements c_2 {
    private javax.a.a_2<Application> applicationProvider;
    private javax.a.a_2<TutorialSettings> settingsProvider;
    private javax.a.a_2<BroadcastRepository> repositoryProvider;

    /**
     * Settings are injected twice, through ViewModelInjector and then into settings2, with a
     * separate provider call each time.
     */
    public BroadcastViewModel get() {
        BroadcastViewModel instance = new BroadcastViewModel(applicationProvider.b());
        ViewModelInjector.injectSettings(instance, settingsProvider.b());
        BroadcastViewModelInjector.injectRepository(instance, repositoryProvider.b());
        BroadcastViewModelInjector.injectSettings(instance, settingsProvider.b());
        return instance;
    }

    /**
     * Builds a view model with no repository or settings injected.
     */
    public static BroadcastViewModel newInstance(Application application) {
        return new BroadcastViewModel(application);
    }

    @Override
    public Object b() {
        return get();
    }
}
