/*
 * Connects the add-simulate screen to its presenter: the view adds nothing beyond the base MVP
 * view, and the presenter's one method stores one advertisement.
 */
package com.dranoro.bluetoothletool.screens.broadcast.add;

import com.dranoro.bluetoothletool.base.MvpContract;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;

/**
 * MVP contract for the screen that adds or edits a simulated advertisement.
 */
public interface AddSimulateContract {

    interface View extends MvpContract.MvpView<Presenter> {
    }

    interface Presenter extends MvpContract.MvpPresenter {

        /**
         * A primary key of 0 adds a new row; the key of a stored advertisement replaces its row.
         */
        void saveSimulate(SimulatedAdvertisement advertisement);
    }
}
