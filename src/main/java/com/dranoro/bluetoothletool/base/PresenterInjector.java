/*
 * Static helper that assigns a PresenterActivity's presenter, which must happen before the
 * activity first resumes.
 */
package com.dranoro.bluetoothletool.base;

public final class PresenterInjector<Presenter extends MvpContract.MvpPresenter> {

    public static <Presenter extends MvpContract.MvpPresenter>
    void injectPresenter(PresenterActivity<Presenter> view, Presenter presenter) {
        view.presenter = presenter;
    }
}
