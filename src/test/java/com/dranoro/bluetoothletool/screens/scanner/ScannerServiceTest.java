/*
 * Checks the background scanner service as the app starts it: pressing the Scanner tab's scan
 * button sends a start intent, and runService creates the service and delivers that intent. setUp
 * grants location, turns GPS and Bluetooth on, so the button gets past its checks. startWithRule
 * saves a paired device with a notification rule for ADDRESS before starting. scanRuleDevice then
 * hands one result to every registered scan callback, and alerts picks out the rule's
 * notifications by title. The helpers count active scans: one belongs to the list, and any more
 * belong to the service.
 */
package com.dranoro.bluetoothletool.screens.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.TestSupport;
import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.notification.NotificationEntity;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.screens.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The background scanner service, started by the Scanner tab's scan button, and the alerts it
 * posts for devices that have a notification rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerServiceTest {

    /**
     * One address is shared by the saved device, its rule and the scan result, so the service can
     * match them to one another.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:01";
    /**
     * A fixed old value, so a test can prove that a scan rewrote it.
     */
    private static final String OLD_LAST_SEEN = "Last seen: 2019-01-01 10:00:00";

    private Application app;
    private AppDatabase database;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With Bluetooth off, the button would show a prompt and not start scanning, so no service
        // start would follow.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Presses the Scanner tab's scan button; returns the service start it sent, or null. */
    private Intent pressScan() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_scanner);
        // The idle lets the tab switch attach the scanner fragment before its button is pressed.
        TestSupport.idle(100);
        main.findViewById(R.id.fab).performClick();
        // This returns null when the press started no service, which the disabled-preference test
        // relies on.
        return shadowOf(app).getNextStartedService();
    }

    private ServiceController<BluetoothScannerService> runService(Intent start) {
        // Delivers the start intent once, as start ID 1; press later sends further commands with
        // start ID 2.
        return Robolectric.buildService(BluetoothScannerService.class, start).create().startCommand(0, 1);
    }

    /** Saves the device and its rule, then starts the scan and the service from the button. */
    private ServiceController<BluetoothScannerService> startWithRule() throws Exception {
        database = TestSupport.seededDatabase();
        // Known name and coordinates, so a test can check that a scan changes only the last-seen
        // text.
        database.profileDao().insert(new PairedDevice(ADDRESS, "Lamp", OLD_LAST_SEEN, "1.5;2.5"));
        database.notificationDao().insert(new NotificationEntity(ADDRESS, "Lamp", "Home", "Lamp is near", "type"));
        return runService(pressScan());
    }

    /** Hands a result from the rule's device to every running scan. */
    private void scanRuleDevice() throws Exception {
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        // A minimal record holding only a flags field; parseFromBytes is reached by reflection so
        // the record is built the way the platform builds it.
        ScanRecord record = (ScanRecord) parse.invoke(null, (Object) new byte[]{2, 1, 6});
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS), record, -60, 0L);
        // Every callback gets the same result, so the list's scan and the service's scan both see
        // this device.
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // The idle lets posted database writes and notifications finish before the test inspects
        // them.
        TestSupport.idle(100);
    }

    /** Scans now running: the list's own and the service's. */
    private int scans() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().size();
    }

    private List<Notification> alerts() {
        List<Notification> alerts = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Only notifications titled "Home", the rule's title, count, which leaves out the
            // foreground scanning notification.
            if ("Home".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) alerts.add(n);
        }
        return alerts;
    }

    /** Presses one of the foreground notification's buttons. */
    private void press(ServiceController<BluetoothScannerService> service, int button) {
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        // The saved intent behind the button's PendingIntent is delivered as a new start command,
        // just as a tap would send it.
        service.withIntent(shadowOf(foreground.actions[button].actionIntent).getSavedIntent()).startCommand(0, 2);
    }

    @Test
    public void scanButtonStartsServiceWithForegroundNotification() throws Exception {
        Intent start = pressScan();
        assertEquals(BluetoothScannerService.class.getName(), start.getComponent().getClassName());

        ServiceController<BluetoothScannerService> service = runService(start);
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.service_notification_scanning_saved),
                foreground.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // onCreate and the start action both start the service's scan; one runs beside the list's.
        assertEquals(2, scans());
        // Destroying the service stops its scan; only the list's scan is left.
        service.destroy();
        assertEquals(1, scans());
    }

    @Test
    public void scanButtonStartsNoServiceWhenBackgroundScanIsOff() throws Exception {
        // The preference must be written before the press, since the button reads it when it
        // decides whether to start the service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isBackgroundScanEnabled", false).commit();
        assertNull(pressScan());
    }

    @Test
    public void ruleDeviceScanResultPostsRuleNotificationOnceAndUpdatesLastSeen() throws Exception {
        startWithRule();
        // The list's scan and the service's both get it, yet the rule alerts once.
        scanRuleDevice();

        assertEquals(1, alerts().size());
        assertEquals("Lamp is near", alerts().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        PairedDevice seen = database.profileDao().findByAddress(ADDRESS);
        assertEquals("Lamp", seen.getName());
        assertEquals("1.5;2.5", seen.getCoordinates());
        // The last-seen text is compared only as different from the old value, so the test does
        // not depend on the clock.
        assertNotEquals(OLD_LAST_SEEN, seen.getLastSeen());
    }

    @Test
    public void notificationButtonsPausePlayAndStopTheService() throws Exception {
        ServiceController<BluetoothScannerService> service = startWithRule();
        // Button 1 pauses the service: its scan stops, and a result reaching only the list's scan
        // posts no alert, so alerts come from the service's scan alone.
        press(service, 1);
        assertEquals(1, scans());
        scanRuleDevice();
        assertEquals(0, alerts().size());

        // A second press on the same button resumes the scan, and the next result alerts again.
        press(service, 1);
        assertEquals(2, scans());
        scanRuleDevice();
        assertEquals(1, alerts().size());

        // Button 0 stops the service, which ends its own scan and leaves the list's scan running.
        press(service, 0);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, scans());
    }
}
