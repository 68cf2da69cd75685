package com.dranoro.bluetoothletool.screens.scanner;

import android.app.Application;

import com.dranoro.bluetoothletool.base.ViewModelInjector;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

/**
 * Builds FoundDevicesViewModel from its application and injects the settings and saved devices.
 */
public final class FoundDevicesViewModelFactory implements a.b.c_2 {
  private javax.a.a_2<Application> applicationProvider;

  private javax.a.a_2<TutorialSettings> settingsProvider;

  private javax.a.a_2<SavedDevicesRepository> savedDevicesProvider;

  /**
   * Builds a view model without the settings and repository fields.
   */
  public static FoundDevicesViewModel provideViewModel(Application application) {
    return new FoundDevicesViewModel(application);
  }

  public FoundDevicesViewModel get() {
    FoundDevicesViewModel instance = new FoundDevicesViewModel(applicationProvider.b());
    // Settings are injected twice: once through the base ViewModelInjector and once into this
    // class's own field.
    ViewModelInjector.injectSettings(instance, settingsProvider.b());
    FoundDevicesViewModelInjector.injectSettings(instance, settingsProvider.b());
    FoundDevicesViewModelInjector.injectSavedDevices(instance, savedDevicesProvider.b());
    return instance;
  }

  @Override
  public Object b() {
    return get();
  }
}
