/*
 * Static helpers that assign a PresenterFragment's presenter and tutorial settings from outside
 * the class. Both must run before the fragment resumes or its listeners fire, since those
 * callbacks use the fields without checking them.
 */
package com.dranoro.bluetoothletool.base;

import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

public final class PresenterFragmentInjector<Presenter extends MvpContract.MvpPresenter> {

    public static <Presenter extends MvpContract.MvpPresenter>
    void injectPresenter(PresenterFragment<Presenter> view, Presenter presenter) {
        view.presenter = presenter;
    }

    public static <Presenter extends MvpContract.MvpPresenter>
    void injectSettings(PresenterFragment<Presenter> view, TutorialSettings tutorialSettings) {
        view.settings = tutorialSettings;
    }
}
