/*
 * Presenter contract for the settings screen; it adds nothing to MvpPresenter.
 */
package com.dranoro.bluetoothletool.screens.settings;

import com.dranoro.bluetoothletool.base.MvpContract;

public interface SettingsPresenter extends MvpContract.MvpPresenter {

}
