package com.dranoro.bluetoothletool.screens.broadcast;

import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

/**
 * Sets view model fields directly, so repository and tutorialSettings must stay visible in this
 * package.
 */
public final class BroadcastViewModelInjector {

    public static void injectRepository(BroadcastViewModel viewModel, BroadcastRepository repository) {
        viewModel.repository = repository;
    }

    public static void injectSettings(BroadcastViewModel viewModel, TutorialSettings settings) {
        viewModel.tutorialSettings = settings;
    }
}
