/*
 * Saves the advertisement the screen builds by passing it straight to the simulate DAO of the
 * database that AddSimulatePresenter_Factory injects into the public field.
 */
package com.dranoro.bluetoothletool.screens.broadcast.add;

import com.dranoro.bluetoothletool.base.BasePresenter;
import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;

/**
 * Stores the advertisements edited on the add-simulate screen.
 */
public class AddSimulatePresenter extends BasePresenter<AddSimulateContract.View>
        implements AddSimulateContract.Presenter {

    /**
     * Must be set before saveSimulate, which otherwise throws a NullPointerException; the factory
     * sets it right after construction.
     */
    public AppDatabase database;

    /**
     * The DAO's insert replaces a row whose primary key it keeps, and stores a key of 0 as a new
     * row.
     */
    @Override
    public void saveSimulate(SimulatedAdvertisement advertisement) {
        database.simulateDao().insert(advertisement);
    }
}
