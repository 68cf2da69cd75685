package com.dranoro.bluetoothletool.screens.broadcast.add;

import com.dranoro.bluetoothletool.data.local.AppDatabase;

/**
 * Sets the presenter's database field directly; no setter is used.
 */
public final class BroadcastAddDatabaseInjector {
    public static void injectDatabase(AddSimulatePresenter instance, AppDatabase database) {
        instance.database = database;
    }
}
