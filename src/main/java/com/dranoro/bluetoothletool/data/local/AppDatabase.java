/*
 * Room database exposed as a lazily built single instance, with DAOs for paired, simulated,
 * notification, device type and manufacturer data. The first time the database file is created, a
 * callback hands populateDatabase to a one-off thread. That thread reads two semicolon-separated
 * asset files line by line and bulk-inserts the parsed rows through the device type and
 * manufacturer DAOs.
 */
package com.dranoro.bluetoothletool.data.local;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.dranoro.bluetoothletool.data.local.a.SimulateDao;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceType;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDao;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformation;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDao;
import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao;
import com.dranoro.bluetoothletool.data.local.paired.PairedDao;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Database that, when first created, is filled from the app's assets with names assigned
 * to Bluetooth device class constants and manufacturer names by their ID.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Shared by every getInstance call once built; populateDatabase also reaches the DAOs through
     * it.
     */
    private static AppDatabase instance;

    public static AppDatabase getInstance(final Context context) {
        if (instance == null) {
            // With destructive fallback, a schema version change without a migration drops all
            // stored data and recreates the tables. Main-thread queries are allowed, so DAO calls
            // need not be moved off the UI thread.
            instance = Room.databaseBuilder(context, AppDatabase.class, "app_database")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(android.arch.persistence.db.SupportSQLiteDatabase db) {
                            super.onCreate(db);

                            // Population is handed to a separate thread, so this callback returns
                            // without waiting for asset parsing and inserts. The thread ends once
                            // population is done.
                            ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    populateDatabase(context);
                                }
                            });
                            executor.shutdown();
                        }
                    })
                    .build();
        }
        return instance;
    }

    public static void populateDatabase(Context context) {
        try {
            /* generate Bluetooth Device Class data */
            InputStream inputStream = context.getAssets().open("BluetoothDeviceClasses.txt");
            Scanner scanner = new Scanner(inputStream);
            ArrayList<DeviceType> list = new ArrayList<>();
            while (scanner.hasNextLine()) {
                String element = scanner.nextLine();
                // Only the first two fields are used: a line "x;y;z" yields a DeviceType from x
                // and y. A line without a semicolon throws ArrayIndexOutOfBoundsException, which
                // the catch below does not handle.
                list.add(new DeviceType(element.split(";")[0], element.split(";")[1]));
            }
            scanner.close();
            // Rows are inserted in one call, only after the whole file has been read.
            AppDatabase.getInstance(context)
                    .deviceClassDao().insertAll(list);

            /* generate Manufacturer Information data */
            inputStream = context.getAssets().open("ManufacturerInfo.txt");
            scanner = new Scanner(inputStream);
            ArrayList<ManufacturerInformation> manufacturerInformationList = new ArrayList<>();
            while (scanner.hasNextLine()) {
                String element = scanner.nextLine();
                manufacturerInformationList.add(new ManufacturerInformation(element.split(";")[0], element.split(";")[1]));
            }
            scanner.close();
            AppDatabase.getInstance(context)
                    .manufacturerDao().insertAll(manufacturerInformationList);


        } catch (IOException e) {
            e.printStackTrace();
        }
        AppDatabase.getInstance(context).manufacturerDao().findAll();
    }

    public abstract PairedDao profileDao();
    public abstract SimulateDao simulateDao();
    public abstract NotificationModelDao notificationDao();
    public abstract DeviceTypeDao deviceClassDao();
    public abstract ManufacturerInformationDao manufacturerDao();
}
