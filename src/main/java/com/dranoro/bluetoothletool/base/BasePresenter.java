/*
 * Holds the current view for a presenter; the view is null outside the span between attachView and
 * detachView.
 */
package com.dranoro.bluetoothletool.base;

public abstract class BasePresenter<View extends MvpContract.MvpView> implements MvpContract.MvpPresenter {

    protected View view;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(MvpContract.MvpView nonNullView) {
        this.view = (View) nonNullView;
    }
}
