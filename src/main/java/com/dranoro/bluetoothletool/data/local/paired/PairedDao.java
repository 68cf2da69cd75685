/*
 * Declares the storage operations for PairedDevice records: insert returning an id, lookup by
 * address, listing once or as LiveData, update and delete.
 */
package com.dranoro.bluetoothletool.data.local.paired;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface PairedDao  {

    long insert(PairedDevice pairedDevice);

    PairedDevice findByAddress(String address);

    List<PairedDevice> getAll();

    LiveData<List<PairedDevice>> getAllLive();

    void update(PairedDevice pairedDevice);

    void delete(PairedDevice pairedDevice);

}
