/*
 * Builds a fully wired NotificationViewModel. get constructs one from the application provider and
 * then fills its settings and both repositories from their providers. create only runs the
 * constructor, so a view model made that way has none of those fields set.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import android.app.Application;

import com.dranoro.bluetoothletool.base.ViewModelInjector;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationViewModelFactory implements Factory<NotificationViewModel> {
    private Provider<Application> applicationProvider;

    private Provider<TutorialSettings> settingsProvider;

    private Provider<SavedDevicesRepository> savedDevicesRepositoryProvider;

    private Provider<NotificationRepository> notificationRepositoryProvider;

    public NotificationViewModelFactory(Provider<Application> applicationProvider,
                                        Provider<TutorialSettings> settingsProvider,
                                        Provider<SavedDevicesRepository> savedDevicesRepositoryProvider,
                                        Provider<NotificationRepository> notificationRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.settingsProvider = settingsProvider;
        this.savedDevicesRepositoryProvider = savedDevicesRepositoryProvider;
        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    @Override
    public NotificationViewModel get() {
        // Each call constructs a new view model and calls every provider again; whether those
        // return the same objects depends on the providers.
        NotificationViewModel instance = new NotificationViewModel(applicationProvider.get());
        // Settings go in through ViewModelInjector and the two repositories through
        // NotificationViewModelMembersInjector, all before the instance is returned.
        ViewModelInjector.injectSettings(instance, settingsProvider.get());
        NotificationViewModelMembersInjector.injectSavedDevicesRepository(instance, savedDevicesRepositoryProvider.get());
        NotificationViewModelMembersInjector.injectNotificationRepository(instance, notificationRepositoryProvider.get());
        return instance;
    }

    public static NotificationViewModel create(Application application) {
        return new NotificationViewModel(application);
    }
}
