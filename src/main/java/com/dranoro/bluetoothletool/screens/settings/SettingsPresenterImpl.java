/*
 * Settings presenter with no behavior beyond BasePresenter, bound to SettingsView.
 */
package com.dranoro.bluetoothletool.screens.settings;

import com.dranoro.bluetoothletool.base.BasePresenter;

public class SettingsPresenterImpl extends BasePresenter<SettingsView>
        implements SettingsPresenter {

}
