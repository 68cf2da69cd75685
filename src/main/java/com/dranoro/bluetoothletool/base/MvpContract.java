/*
 * Defines view and presenter roles; a presenter is attached to and detached from a view.
 */
package com.dranoro.bluetoothletool.base;

public interface MvpContract {

    interface MvpView<Presenter> {
    }

    interface MvpPresenter<View extends MvpView> {

        void attachView(View view);

        void detachView();
    }
}
