/*
 * Assigns the given view model directly to a FoundDevicesFragment's package-visible viewModel
 * field.
 */
package com.dranoro.bluetoothletool.screens.scanner;

public final class FoundDevicesFragmentMembersInjector {
  public static void injectViewModel(FoundDevicesFragment instance, FoundDevicesViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
