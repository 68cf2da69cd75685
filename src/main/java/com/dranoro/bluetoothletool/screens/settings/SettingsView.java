/*
 * View contract for the settings screen, bound to SettingsPresenter; it adds no methods.
 */
package com.dranoro.bluetoothletool.screens.settings;

import com.dranoro.bluetoothletool.base.MvpContract;

public interface SettingsView extends MvpContract.MvpView<SettingsPresenter> {
}
