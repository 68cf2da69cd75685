package com.dranoro.bluetoothletool.base;

import android.view.View;

import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

/**
 * presenter, settings and snackbar are all assigned from outside, and each must be set before the
 * callbacks below use it.
 */
public abstract class PresenterFragment<Presenter extends MvpContract.MvpPresenter> extends a.a.a.f
        implements MvpContract.MvpView<Presenter> {

    protected Presenter presenter;

    public TutorialSettings settings;

    public c.a.a.e snackbar;

    @Override
    public void l_() {
        super.l_();
        presenter.detachView();
    }

    @Override
    public void y() {
        super.y();
        presenter.attachView(this);
    }

    /**
     * Hides the snackbar and turns every tutorial off; both snackbar and settings must already be
     * set.
     */
    public View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            snackbar.b();
            settings.setAllTutorials(false);
        }
    };
}
