/*
 * Gives access to paired devices on top of PairedDao. The constructor stores the dao and caches
 * its live query in the inherited data field, which getDevices returns. Each insert or delete runs
 * one device through a new InsertTask or DeleteTask, whose runInBackground receives it as
 * params[0].
 */
package com.dranoro.bluetoothletool.screens.saveddevices;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;

import com.dranoro.bluetoothletool.base.BaseRepository;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDao;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDao;
import com.dranoro.bluetoothletool.data.local.paired.PairedDao;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;

import java.util.List;

public class SavedDevicesRepository extends BaseRepository<PairedDevice, PairedDao> {
    PairedDao dao;

    public SavedDevicesRepository(PairedDao pairedDao,
                                  DeviceTypeDao deviceTypeDao,
                                  ManufacturerInformationDao manufacturerInformationDao) {
        this.dao = pairedDao;
        // The query is fetched once, so every caller of getDevices shares the same LiveData
        // instance.
        data = this.dao.getAllLive();
    }


    public LiveData<List<PairedDevice>> getDevices() {

        return data;
    }

    @SuppressLint("StaticFieldLeak")
    public void insertDevice(PairedDevice device) {
        // Each call builds a fresh task, and the device passed to execute becomes params[0].
        new InsertTask(dao) {
            @Override
            protected Void runInBackground(PairedDevice... params) {
                // Writes through insert, which replaces a stored row with the same address, with
                // the single device passed to execute.
                dao.insert(params[0]);
                return null;
            }
        }.execute(device);
    }

    /**
     * Returns dao.getAll directly, without the task wrapper used for writes and unlike the
     * observable result of getDevices.
     */
    public List<PairedDevice> getAllDevices() {
        return dao.getAll();
    }

    @SuppressLint("StaticFieldLeak")
    public void deleteDevice(PairedDevice device) {
        new DeleteTask(dao) {
            @Override
            protected Void runInBackground(PairedDevice... params) {
                // Removes only the single device that was given to execute.
                dao.delete(params[0]);
                return null;
            }
        }.execute(device);
    }


}
