package com.dranoro.bluetoothletool.screens.broadcast;

import com.dranoro.bluetoothletool.base.BaseRepository;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;
import com.dranoro.bluetoothletool.data.local.a.SimulateDao;

/**
 * Deletes through the DeleteTask base. Only the first argument is removed, and any others are
 * ignored.
 */
class BroadcastDeleteTask extends BaseRepository<SimulatedAdvertisement, SimulateDao>.DeleteTask {

    final BroadcastRepository repository;

    BroadcastDeleteTask(BroadcastRepository repository, SimulateDao dataSource) {
        // Qualified super call, because DeleteTask is an inner class of the repository.
        repository.super(dataSource);
        this.repository = repository;
    }

    @Override
    protected Void runInBackground(SimulatedAdvertisement... param) {
        repository.dataSource.delete(param[0]);
        return null;
    }
}
