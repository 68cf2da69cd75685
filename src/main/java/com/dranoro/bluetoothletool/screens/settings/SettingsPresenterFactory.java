/*
 * Supplies settings presenters through one shared factory object; get and createPresenter both
 * return a new SettingsPresenterImpl on every call.
 */
package com.dranoro.bluetoothletool.screens.settings;

public final class SettingsPresenterFactory implements dagger.internal.Factory<SettingsPresenter> {

    private static final SettingsPresenterFactory INSTANCE = new SettingsPresenterFactory();

    public static SettingsPresenterFactory getInstance() {
        return INSTANCE;
    }

    public SettingsPresenterImpl createPresenter() {
        return new SettingsPresenterImpl();
    }

    @Override
    public SettingsPresenterImpl get() {
        return createPresenter();
    }
}
