/*
 * Helpers the Robolectric tests call in a fixed order: resetSingletons in @Before, then startMain
 * or seededDatabase, with idle and await stepping the main looper while work on other threads
 * finishes. Static fields are reset by reflection through their names, so renaming any of them
 * makes every test fail at setup with an IllegalStateException. saveThroughDeviceInfo drives the
 * device screen's Save dialog through its real views.
 */
package com.dranoro.bluetoothletool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dranoro.bluetoothlesimulator.R;

import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.location.LocationHelper;
import com.dranoro.bluetoothletool.screens.scanner.info.DeviceInfoActivity;
import com.dranoro.bluetoothletool.screens.settings.SettingsFragment;
import com.dranoro.bluetoothletool.util.LocationPermissions;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared test steps: each Robolectric test gets a new application, so the process-wide singletons
 * are dropped first; the main screen is started as the consent's Accept starts it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Drops the database and settings-fragment singletons and the process-wide permission-request
     * counts left by an earlier test, so each test stands for a fresh process.
     */
    public static void resetSingletons() {
        clearStatic(AppDatabase.class, "instance", null);
        clearStatic(SettingsFragment.class, "instance", null);
        // The counts get 0, not null: Field.set with null on a primitive int field throws
        // IllegalArgumentException.
        clearStatic(LocationPermissions.class, "attempts", 0);
        clearStatic(LocationHelper.class, "permissionRequestCount", 0);
    }

    /** Starts the main screen and waits until the database it opened is seeded. */
    public static ActivityController<MainActivity> startMain() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets start-up work posted to the main looper run before the wait for seeding begins.
        idle(100);
        seededDatabase();
        return controller;
    }

    public static void idle(long millis) {
        // idleFor runs every main-looper task that falls due within the next millis of the
        // looper's fake clock, advancing that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits, idling the main looper, until a condition holds: the database's live queries are
     * delivered from Room's background thread.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 10 ms real sleep plus 10 ms of looper time, about 3 s of each,
        // before the final assert fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the database's first-create seeding, which runs on its own thread. */
    public static AppDatabase seededDatabase() throws InterruptedException {
        AppDatabase database = AppDatabase.getInstance(BLETApplication.getAppContext());
        // Polls up to 100 times, 50 ms apart (about 5 s), until the manufacturer table has rows;
        // unlike await it never asserts, so if seeding does not finish the caller gets the
        // database as it is and its own checks fail.
        for (int i = 0; i < 100 && database.manufacturerDao().findAll().isEmpty(); i++) {
            Thread.sleep(50);
        }
        return database;
    }

    /**
     * Saves a device as the scanner's device screen does: Save, the typed name (if any), OK.
     * Returns the screen, which closes itself.
     */
    public static DeviceInfoActivity saveThroughDeviceInfo(String address, String location, String typedName)
            throws ReflectiveOperationException {
        // parseFromBytes is not public, so it is found and invoked by reflection on the class,
        // with a null receiver for the static call.
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        ScanRecord record = (ScanRecord) parse.invoke(null, (Object) new byte[]{2, 1, 6});
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // Gives the device a set Bluetooth class, uncategorized, rather than leaving the shadow
        // without one.
        shadowOf(device).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.UNCATEGORIZED));
        // The screen is given the scan result under "result" and the location string under
        // "location"; in the ScanResult constructor -60 is the RSSI and 1L the timestamp in
        // nanoseconds.
        Intent intent = new Intent(BLETApplication.getAppContext(), DeviceInfoActivity.class)
                .putExtra("result", new ScanResult(device, record, -60, 1L)).putExtra("location", location);
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();

        // Calls the menu handler directly with a fake item instead of tapping the action bar.
        info.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // The Save dialog is taken as the latest dialog shown; with a null typedName the name
        // field keeps whatever it was filled with.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (typedName != null) {
            ((TextView) dialog.findViewById(R.id.name_input_text)).setText(typedName);
        }
        // The 100 ms of idle lets the work OK posts run before the caller checks what was saved.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        return info;
    }

    /**
     * Sets a static field by name, private or not; a missing or renamed field becomes an
     * IllegalStateException so the test stops at setup.
     */
    private static void clearStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
