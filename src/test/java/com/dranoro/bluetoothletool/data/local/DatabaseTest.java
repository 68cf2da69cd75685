/*
 * Opens the app's Room database through TestSupport after the singletons are dropped. It checks
 * the first-create seeding against the asset files, then each DAO's insert, update and delete
 * rules through direct synchronous calls. Only the LiveData test swaps ArchTaskExecutor's delegate
 * so Room's refresh work runs inline, and tearDown puts the default back. Paired devices and
 * notifications are replaced and deleted by address, simulated advertisements by a generated
 * primary key.
 */
package com.dranoro.bluetoothletool.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.TestSupport;
import com.dranoro.bluetoothletool.data.local.a.SimulateDao;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceType;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDao;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformation;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDao;
import com.dranoro.bluetoothletool.data.local.notification.NotificationEntity;
import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao;
import com.dranoro.bluetoothletool.data.local.paired.PairedDao;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * The Room database as the app opens it (AppDatabase.getInstance with the application context):
 * first-create seeding from the assets, and each DAO's own rules.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void setUp() {
        // Each test starts with no held database or settings fragment and zeroed permission
        // counts, as a fresh process would.
        TestSupport.resetSingletons();
    }

    @After
    public void tearDown() {
        // A null delegate restores the default executor and undoes runArchTasksInPlace; @After
        // runs even when the test failed.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void freshInstallCreatesDatabaseAndSeedsBothTablesFromAssets() throws Exception {
        // Starting the main screen is what opens the database here, so the file check below
        // follows the app's own start-up path.
        TestSupport.startMain();
        AppDatabase database = TestSupport.seededDatabase();
        Context context = BLETApplication.getAppContext();

        // The file's existence shows the database was opened on disk under the name app_database.
        assertTrue(context.getDatabasePath("app_database").exists());
        ManufacturerInformationDao manufacturers = database.manufacturerDao();
        // Each asset line is "id;name", split on ';' with field 0 the key and field 1 the stored
        // name; equal counts plus a lookup per line mean each line became exactly one row.
        List<String> manufacturerLines = assetLines(context, "ManufacturerInfo.txt");
        assertEquals(manufacturerLines.size(), manufacturers.findAll().size());
        for (String line : manufacturerLines) {
            assertEquals(line.split(";")[1], manufacturers.findById(line.split(";")[0]).getName());
        }
        // Device classes are only looked up, not counted, so extra rows in that table would not
        // fail this check.
        DeviceTypeDao deviceTypes = database.deviceClassDao();
        for (String line : assetLines(context, "BluetoothDeviceClasses.txt")) {
            assertEquals(line.split(";")[1], deviceTypes.findById(line.split(";")[0]).category);
        }
    }

    @Test
    public void idLookupsMatchWholeIdsAndInsertsReplaceByKey() throws Exception {
        // Here nothing has started the main screen, so seededDatabase's getInstance call opens the
        // database itself.
        AppDatabase database = TestSupport.seededDatabase();
        ManufacturerInformationDao manufacturers = database.manufacturerDao();
        DeviceTypeDao deviceTypes = database.deviceClassDao();

        // LIKE without wildcards: "7" is not "76", an unknown id gives null.
        assertNull(manufacturers.findById("7"));
        assertNull(deviceTypes.findById("9999"));

        // What InfoPresenter does for an unknown class, then the same key again with a new name.
        deviceTypes.insert(new DeviceType("9999", "Uncategorized"));
        deviceTypes.insert(new DeviceType("9999", "Beacon"));
        assertEquals("Beacon", deviceTypes.findById("9999").category);

        // The count stays at before only because id 76 already exists, so insertAll replaces that
        // row instead of adding one.
        int before = manufacturers.findAll().size();
        manufacturers.insertAll(new ArrayList<>(Collections.singletonList(
                new ManufacturerInformation("76", "Apple"))));
        assertEquals(before, manufacturers.findAll().size());
        assertEquals("Apple", manufacturers.findById("76").getName());
    }

    @Test
    public void pairedDaoStoresReplacesFindsByAddressUpdatesAndDeletes() throws Exception {
        PairedDao dao = TestSupport.seededDatabase().profileDao();
        // Three inserts over two addresses: the second replaces the whole first row for ...:01, so
        // all four fields below come from it.
        dao.insert(new PairedDevice("AA:BB:CC:DD:EE:01", "Tag", "10:00", "1.0;2.0"));
        dao.insert(new PairedDevice("AA:BB:CC:DD:EE:01", "Key tag", "11:00", "3.0;4.0"));
        dao.insert(new PairedDevice("AA:BB:CC:DD:EE:02", "Watch", "12:00", "5.0;6.0"));

        assertEquals(2, dao.getAll().size());
        // A lowercase query finds the row stored in uppercase, and the stored address keeps its
        // own case.
        PairedDevice found = dao.findByAddress("aa:bb:cc:dd:ee:01");
        assertEquals("AA:BB:CC:DD:EE:01", found.getAddress());
        assertEquals("Key tag", found.getName());
        assertEquals("11:00", found.getLastSeen());
        assertEquals("3.0;4.0", found.getCoordinates());
        assertNull(dao.findByAddress("AA:BB:CC:DD:EE:03"));

        // update changes a stored row only; it never adds one.
        dao.update(new PairedDevice("AA:BB:CC:DD:EE:02", "Watch", "13:00", "7.0;8.0"));
        dao.update(new PairedDevice("AA:BB:CC:DD:EE:03", "Ghost", "13:00", "0;0"));
        assertEquals("13:00", dao.findByAddress("AA:BB:CC:DD:EE:02").getLastSeen());
        assertEquals(2, dao.getAll().size());

        // Only the address is set, so the delete matches the row by address and ignores the null
        // fields.
        dao.delete(new PairedDevice("AA:BB:CC:DD:EE:01", null, null, null));
        assertNull(dao.findByAddress("AA:BB:CC:DD:EE:01"));
        assertEquals(1, dao.getAll().size());

        // The repository's insertDevice stores a new device and replaces a stored one.
        SavedDevicesRepository repository = new SavedDevicesRepository(dao, null, null);
        // Only insertDevice is used, so the other two constructor arguments are null.
        repository.insertDevice(new PairedDevice("AA:BB:CC:DD:EE:04", "Key", "14:00", "9.0;9.0"));
        repository.insertDevice(new PairedDevice("AA:BB:CC:DD:EE:02", "Watch", "15:00", "7.0;8.0"));
        // insertDevice's writes are checked through await, which polls until both are visible; the
        // count of 2 afterwards shows ...:02 was replaced, not added again.
        TestSupport.await(() -> dao.findByAddress("AA:BB:CC:DD:EE:04") != null
                && "15:00".equals(dao.findByAddress("AA:BB:CC:DD:EE:02").getLastSeen()));
        assertEquals(2, dao.getAll().size());
    }

    @Test
    public void notificationDaoReplacesByAddressAndDeletesByAddressAlone() throws Exception {
        NotificationModelDao dao = TestSupport.seededDatabase().notificationDao();
        dao.insert(new NotificationEntity("AA:BB:CC:DD:EE:01", "Tag", "Near", "When near", "in"));
        dao.insert(new NotificationEntity("AA:BB:CC:DD:EE:01", "Tag", "Away", "When gone", "out"));
        dao.insert(new NotificationEntity("AA:BB:CC:DD:EE:02", "Watch", "Near", "When near", "in"));

        List<NotificationEntity> all = dao.findAll();
        assertEquals(2, all.size());
        // The order of findAll is not assumed, so the ...:01 row is picked by its address suffix.
        NotificationEntity first = all.get(0).getAddress().endsWith("01") ? all.get(0) : all.get(1);
        assertEquals("Away", first.getTitle());
        assertEquals("When gone", first.getDescription());
        assertEquals("out", first.type);

        // Name and texts differ from the stored row, so the delete matches on the address alone.
        dao.delete(new NotificationEntity("AA:BB:CC:DD:EE:01", "Other", null, null, null));
        assertEquals(1, dao.findAll().size());
        assertEquals("AA:BB:CC:DD:EE:02", dao.findAll().get(0).getAddress());
    }

    @Test
    public void simulateDaoStoresKeyZeroAsNewRowsReplacesByKeyAndDeletes() throws Exception {
        SimulateDao dao = TestSupport.seededDatabase().simulateDao();
        // Key 0 makes Room generate the key: the same object inserted twice gives two rows with
        // two different keys.
        SimulatedAdvertisement ad = advertisement(0, "Beacon");
        long firstKey = dao.insert(ad);
        long secondKey = dao.insert(ad);

        assertTrue(firstKey > 0);
        assertNotEquals(firstKey, secondKey);
        assertEquals(2, dao.getAll().size());
        SimulatedAdvertisement stored = dao.getAll().get(0);
        // The stored row holds a positive generated key rather than the 0 passed in, so it is
        // compared with equalsIgnoringKey.
        assertTrue(ad.equalsIgnoringKey(stored));
        assertTrue(stored.getPrimaryKey() > 0);

        // An existing nonzero key replaces that row: two rows remain and only the one with
        // firstKey carries the new name.
        dao.insert(advertisement(firstKey, "Renamed"));
        assertEquals(2, dao.getAll().size());
        for (SimulatedAdvertisement row : dao.getAll()) {
            assertEquals(row.getPrimaryKey() == firstKey ? "Renamed" : "Beacon", row.getName());
        }

        // The delete goes by key; the name "anything" does not have to match the stored "Beacon".
        dao.delete(advertisement(secondKey, "anything"));
        assertEquals(1, dao.getAll().size());
        assertEquals(firstKey, dao.getAll().get(0).getPrimaryKey());
        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void liveQueriesTheScreensObserveFollowWrites() throws Exception {
        AppDatabase database = TestSupport.seededDatabase();
        // Installed before the observers attach, so the first query and every refresh after a
        // write run on this thread, and values can be read without waiting.
        runArchTasksInPlace();
        // A LiveData query computes only while it has an active observer, so each is given one
        // through observed().
        LiveData<List<PairedDevice>> paired = observed(database.profileDao().getAllLive());
        LiveData<List<NotificationEntity>> notifications = observed(database.notificationDao().observeAll());
        LiveData<List<SimulatedAdvertisement>> broadcasts = observed(database.simulateDao().observeAll());
        assertTrue(paired.getValue().isEmpty());

        database.profileDao().insert(new PairedDevice("AA:BB:CC:DD:EE:01", "Tag", "10:00", "1.0;2.0"));
        database.notificationDao().insert(new NotificationEntity("AA:BB:CC:DD:EE:01", "Tag", "Near", "", "in"));
        database.simulateDao().insert(advertisement(0, "Beacon"));
        // No await: with the inline executor each insert's refresh has already set the values.
        assertEquals("Tag", paired.getValue().get(0).getName());
        assertEquals("Near", notifications.getValue().get(0).getTitle());
        assertEquals("Beacon", broadcasts.getValue().get(0).getName());

        database.simulateDao().deleteAll();
        // Deleting all rows delivers an empty list, not null.
        assertTrue(broadcasts.getValue().isEmpty());
    }

    private static SimulatedAdvertisement advertisement(long key, String name) {
        // Only the key and the name vary; the other constructor values are the same for every row
        // built here.
        return new SimulatedAdvertisement(key, "0000180d-0000-1000-8000-00805f9b34fb", name, 2, true, 1,
                0, true, false, 76, "0102", null, null, false);
    }

    private static <T> LiveData<T> observed(LiveData<T> liveData) {
        // The observer does nothing and is never removed; it only keeps the query active for the
        // rest of the test.
        liveData.observeForever(value -> { });
        return liveData;
    }

    /** Runs Room's background refreshes on the calling thread so LiveData values are current. */
    private static void runArchTasksInPlace() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // Reporting every thread as main lets LiveData accept values set from the inline
                // work.
                return true;
            }
        });
    }

    private static List<String> assetLines(Context context, String name) throws IOException {
        List<String> lines = new ArrayList<>();
        // Scanner returns each line without its line break; try-with-resources closes the Scanner
        // and the asset stream with it.
        try (Scanner scanner = new Scanner(context.getAssets().open(name))) {
            while (scanner.hasNextLine()) {
                lines.add(scanner.nextLine());
            }
        }
        return lines;
    }
}
