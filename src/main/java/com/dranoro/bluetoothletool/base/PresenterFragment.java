package com.dranoro.bluetoothletool.base;

import android.view.View;

import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

import dagger.android.support.DaggerFragment;
import me.toptas.fancyshowcase.FancyShowCaseView;

/**
 * presenter, settings and showcaseView are all assigned from outside, and each must be set before
 * the callbacks below use it.
 */
public abstract class PresenterFragment<Presenter extends MvpContract.MvpPresenter> extends DaggerFragment
        implements MvpContract.MvpView<Presenter> {

    protected Presenter presenter;

    public TutorialSettings settings;

    public FancyShowCaseView showcaseView;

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

    /**
     * Hides the showcase and turns every tutorial off; both showcaseView and settings must already
     * be set.
     */
    public View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showcaseView.hide();
            settings.setAllTutorials(false);
        }
    };
}
