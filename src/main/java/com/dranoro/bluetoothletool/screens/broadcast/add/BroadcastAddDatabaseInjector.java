package com.dranoro.bluetoothletool.screens.broadcast.add;

import com.dranoro.bluetoothletool.data.local.AppDatabase;

/**
 * Sets the fragment's database field directly; no setter is used.
 */
public final class BroadcastAddDatabaseInjector {
    public static void injectDatabase(BroadcastAddFragment instance, AppDatabase database) {
        instance.database = database;
    }
}
