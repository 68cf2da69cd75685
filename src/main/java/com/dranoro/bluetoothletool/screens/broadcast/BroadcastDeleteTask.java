package com.dranoro.bluetoothletool.screens.broadcast;

import com.dranoro.bluetoothletool.base.BaseRepository;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;
import com.dranoro.bluetoothletool.data.local.a.SimulateDao;

/**
 * Reuses the InsertTask base but deletes. Only the first argument is removed, and any others are
 * ignored.
 */
class BroadcastDeleteTask extends BaseRepository<SimulatedAdvertisement, SimulateDao>.InsertTask {

    final BroadcastRepository repository;

    BroadcastDeleteTask(BroadcastRepository repository, SimulateDao dataSource) {
        // Qualified super call, because InsertTask is an inner class of the repository.
        repository.super(dataSource);
        this.repository = repository;
    }

    @Override
    protected Void runInBackground(SimulatedAdvertisement... param) {
        repository.dataSource.delete(param[0]);
        return null;
    }
}
