/*
 * Background task that removes every stored advertisement through the repository's DAO. The
 * qualified repository.super call is required because ClearTask is an inner class of
 * BaseRepository.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

import com.dranoro.bluetoothletool.base.BaseRepository;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;
import com.dranoro.bluetoothletool.data.local.a.SimulateDao;

class BroadcastClearTask extends BaseRepository<SimulatedAdvertisement, SimulateDao>.ClearTask {

    final BroadcastRepository repository;

    BroadcastClearTask(BroadcastRepository repository, SimulateDao dataSource) {
        repository.super(dataSource);
        this.repository = repository;
    }

    @Override
    protected Void runInBackground(Void... param) {
        repository.dataSource.deleteAll();
        return null;
    }
}
