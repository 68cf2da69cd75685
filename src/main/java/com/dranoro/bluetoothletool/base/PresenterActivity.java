package com.dranoro.bluetoothletool.base;

public abstract class PresenterActivity<Presenter extends MvpContract.MvpPresenter> extends a.a.a.b_2
        implements MvpContract.MvpView<Presenter> {

    protected Presenter presenter;

    /**
     * The presenter holds this view only between onResume and onPause.
     */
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
