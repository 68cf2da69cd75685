/*
 * Builds FoundDevicesViewModel instances for Dagger. get() constructs one from the application
 * provider. It then sets tutorial settings through both ViewModelInjector and
 * FoundDevicesViewModelInjector, and the saved-devices repository through the latter. Each call
 * returns a new instance and asks settingsProvider twice, once for each injector.
 */
package com.dranoro.bluetoothletool.screens.scanner;

import android.app.Application;

import com.dranoro.bluetoothletool.base.ViewModelInjector;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

public final class FoundDevicesViewModelFactory implements dagger.internal.Factory<FoundDevicesViewModel> {
  private javax.inject.Provider<Application> applicationProvider;

  private javax.inject.Provider<TutorialSettings> settingsProvider;

  private javax.inject.Provider<SavedDevicesRepository> savedDevicesProvider;

  public FoundDevicesViewModelFactory(javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<TutorialSettings> settingsProvider,
      javax.inject.Provider<SavedDevicesRepository> savedDevicesProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.savedDevicesProvider = savedDevicesProvider;
  }

  /**
   * Builds a bare view model from the application only, with no settings or repository injected.
   */
  public static FoundDevicesViewModel provideViewModel(Application application) {
    return new FoundDevicesViewModel(application);
  }

  @Override
  public FoundDevicesViewModel get() {
    FoundDevicesViewModel instance = new FoundDevicesViewModel(applicationProvider.get());
    ViewModelInjector.injectSettings(instance, settingsProvider.get());
    FoundDevicesViewModelInjector.injectSettings(instance, settingsProvider.get());
    FoundDevicesViewModelInjector.injectSavedDevices(instance, savedDevicesProvider.get());
    return instance;
  }
}
