/*
 * Static helper that assigns a view model's tutorial settings, which must happen before
 * applySetting is called.
 */
package com.dranoro.bluetoothletool.base;

import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

public final class ViewModelInjector {

    public static void injectSettings(BaseViewModel viewModel, TutorialSettings tutorialSettings) {
        viewModel.settings = tutorialSettings;
    }
}
