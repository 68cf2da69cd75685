/*
 * Injected activity that acts as its presenter's view. The presenter holds it only between
 * onResume and onPause, so presenter must be set, as PresenterInjector does, before the first
 * resume.
 */
package com.dranoro.bluetoothletool.base;

import dagger.android.support.DaggerAppCompatActivity;

public abstract class PresenterActivity<Presenter extends MvpContract.MvpPresenter> extends DaggerAppCompatActivity
        implements MvpContract.MvpView<Presenter> {

    protected Presenter presenter;

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
    }
}
