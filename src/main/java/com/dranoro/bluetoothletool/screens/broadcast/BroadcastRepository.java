/*
 * Gives the broadcast screen its stored advertisements through a DAO. The constructor keeps the
 * DAO's LiveData stream in the base class's data field. getBroadcastList reads the DAO directly on
 * the calling thread. Deleting one advertisement or clearing all of them runs as a background
 * task.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.util.Log;

import com.dranoro.bluetoothletool.base.BaseRepository;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;
import com.dranoro.bluetoothletool.data.local.a.SimulateDao;

import java.util.List;

public class BroadcastRepository extends BaseRepository<SimulatedAdvertisement, SimulateDao> {

    private final String tag = getClass().getSimpleName();
    SimulateDao dataSource;

    public BroadcastRepository(SimulateDao dataSource) {
        super.data = dataSource.observeAll();
        this.dataSource = dataSource;

        // getAll runs on the constructing thread here, only to log how many advertisements are
        // stored.
        Log.d(tag, "BroadcastRepository: broadcasts size " + dataSource.getAll().size());
    }

    @SuppressLint("StaticFieldLeak")
    public void clearBroadcasts() {
        new BroadcastClearTask(this, dataSource).execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void deleteBroadcast(SimulatedAdvertisement broadcast) {
        // Only the advertisement passed here is deleted. Observers of the LiveData see the change
        // through the DAO stream.
        new BroadcastDeleteTask(this, dataSource).execute(broadcast);
    }

    public LiveData<List<SimulatedAdvertisement>> getBroadcasts() {
        return data;
    }

    public List<SimulatedAdvertisement> getBroadcastList() {
        return dataSource.getAll();
    }
}
