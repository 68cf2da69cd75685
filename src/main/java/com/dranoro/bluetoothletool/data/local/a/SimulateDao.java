/*
 * Declares the storage operations for SimulatedAdvertisement records: insert returning an id,
 * delete one, delete all, read once and read as observable LiveData.
 */
package com.dranoro.bluetoothletool.data.local.a;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface SimulateDao {

    long insert(SimulatedAdvertisement advertiseData);

    void delete(SimulatedAdvertisement advertiseData);

    List<SimulatedAdvertisement> getAll();

    LiveData<List<SimulatedAdvertisement>> observeAll();

    void deleteAll();
}
