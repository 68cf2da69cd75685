/*
 * Starts the app's main screen, switches to the Scanner tab and drives it the way a user would:
 * the scan button, the sort and delete menu, the prompts for missing permission, location or
 * Bluetooth, a row tap into the details screen, and saving a device there. setUp grants location,
 * turns Bluetooth and GPS on and sets a last known location, so a test that changes none of these
 * can scan at once. Results are pushed into the callback the app registered with the shadowed
 * scanner, and rows reads back what the RecyclerView has laid out. The result and text helpers are
 * static, so the other scanner tests reuse them.
 */
package com.dranoro.bluetoothletool.screens.scanner;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.TestSupport;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.location.LocationProviderReceiver;
import com.dranoro.bluetoothletool.screens.scanner.info.DeviceInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The Scanner tab's jobs from the app's start: scan, list, sort, clear, prompts, details, save. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScannerTabTest {

    /**
     * The addresses differ only in their last byte; rows keeps the address text from index 15 on,
     * so "AA:BB:CC:DD:EE:02" shows as "02".
     */
    static final String A1 = "AA:BB:CC:DD:EE:01", A2 = "AA:BB:CC:DD:EE:02", A3 = "AA:BB:CC:DD:EE:03";
    /** Flags 0x06, complete 16-bit UUIDs 180F, service data 180F, manufacturer 76 (Apple). */
    static final String RECORD = "020106" + "0303" + "0F18" + "05160F186400" + "05FF4C000102";

    /** A scan result of a device of the given class with the given record (hex). */
    static ScanResult result(String address, String name, int rssi, int deviceClass, String hex) throws Exception {
        // The device comes from the shadowed default adapter, so the name and class set on its
        // shadow are what the app reads back.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        Parcel parcel = Parcel.obtain();
        // The device class is made by writing the int into a Parcel and reading it back through
        // BluetoothClass.CREATOR.
        parcel.writeInt(deviceClass);
        // Rewinds to the start; without it, the read would begin after the int just written.
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of hex characters becomes one byte, so "020106" gives {2, 1, 6}; an
            // odd-length string loses its last character.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) bytes);
        // The timestamp is the current clock, which is why the list's last-seen line reads "just
        // now".
        return new ScanResult(device, record, rssi, SystemClock.elapsedRealtimeNanos());
    }

    private final LocationManager locationManager =
            (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    private MainActivity main;
    private FoundDevicesFragment fragment;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        // This fix is what a saved device's coordinates come from, stored as "52.5;13.25".
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private void openScanner() throws Exception {
        main = TestSupport.startMain().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_scanner);
        // The idle lets the fragment switch finish before the fragment is looked up in the frame
        // layout.
        TestSupport.idle(100);
        fragment = (FoundDevicesFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private ShadowBluetoothLeScanner leScanner() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    /** Presses the scan button; returns the callback the app's BleScanner registered. */
    private ScanCallback startScan() {
        main.findViewById(R.id.fab).performClick();
        // Takes the first registered callback; this relies on the press having started exactly one
        // scan.
        return leScanner().getScanCallbacks().iterator().next();
    }

    /** The shown rows as "name address rssi", top to bottom. */
    private List<String> rows() {
        // The idle lets the list lay out new rows; the tall screen set in @Config keeps every row
        // on screen, so child views cover the whole list.
        TestSupport.idle(100);
        RecyclerView list = main.findViewById(R.id.rec);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A nameless device shows the no_name string, which is replaced by "-" to keep the
            // expected rows short.
            rows.add(text(row.findViewById(R.id.device_name)).replace(main.getString(R.string.no_name), "-") + " "
                    + text(row.findViewById(R.id.device_address)).substring(15) + " " + text(row.findViewById(R.id.rssi_value)));
        }
        return rows;
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private void select(int itemId) {
        fragment.onOptionsItemSelected(new RoboMenuItem(itemId));
    }

    /** Presses the scan button; returns the message of the one dialog it brought up. */
    private String promptOfClick() {
        int shown = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.fab).performClick();
        // Exactly one new dialog must appear, so a click that opened no prompt, or more than one,
        // fails here and not in a later check.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        return text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
    }

    @Test
    public void buttonScansListsFoundDevicesAndPauses() throws Exception {
        openScanner();
        ScanCallback callback = startScan();
        assertEquals(1, leScanner().getActiveScans().size());

        callback.onScanResult(1, result(A1, "Alpha", -50, 0x20C, RECORD));
        callback.onScanResult(1, result(A1, "Alpha", -45, 0x20C, RECORD));
        callback.onScanResult(1, result(A2, null, -70, 0x20C, RECORD));
        // The second result for A1 updates its row's RSSI to -45 and adds no second row, and A2's
        // null name shows as "-".
        assertEquals(asList("Alpha 01 -45", "- 02 -70"), rows());
        assertEquals(main.getString(R.string.last_seen) + main.getString(R.string.last_seen_just_now),
                text(main, R.id.last_seen));

        // A second press on the same button pauses scanning, and no active scan is left.
        main.findViewById(R.id.fab).performClick();
        assertTrue(leScanner().getActiveScans().isEmpty());
    }

    @Test
    public void menuSortsRowsAndDeleteEmptiesListAfterConfirmation() throws Exception {
        openScanner();
        ScanCallback callback = startScan();
        callback.onScanResult(1, result(A1, "Bravo", -60, 0x20C, RECORD));
        callback.onScanResult(1, result(A2, null, -40, 0x20C, RECORD));
        callback.onScanResult(1, result(A3, "Alpha", -80, 0x20C, RECORD));

        select(R.id.menu_found_sort_rssi);
        // The RSSI sort puts the strongest signal first: -40, then -60, then -80.
        assertEquals(asList("- 02 -40", "Bravo 01 -60", "Alpha 03 -80"), rows());
        select(R.id.menu_found_sort_az);
        // In A–Z the nameless device comes last, and in Z–A below it comes first.
        assertEquals(asList("Alpha 03 -80", "Bravo 01 -60", "- 02 -40"), rows());
        select(R.id.menu_found_sort_za);
        assertEquals(asList("- 02 -40", "Bravo 01 -60", "Alpha 03 -80"), rows());
        select(R.id.menu_found_sort_time);
        // The time sort brings back the order in which the results arrived: A1, A2, A3.
        assertEquals(asList("Bravo 01 -60", "- 02 -40", "Alpha 03 -80"), rows());

        select(R.id.menu_found_delete);
        // Delete only asks first; all three rows stay until the dialog's positive button is
        // pressed.
        assertEquals(3, rows().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, rows().size());
        // Once the list is empty, its empty-list text shows in place of rows.
        assertTrue(main.findViewById(R.id.textview_found_list_empty_text).isShown());
    }

    @Test
    public void missingPermissionLocationOrBluetoothEachBringsItsPrompt() throws Exception {
        openScanner();
        // Opening the tab registers a LocationProviderReceiver, so location provider changes reach
        // the screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof LocationProviderReceiver));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Object before = shadowOf(main).getLastRequestedPermission();
        main.findViewById(R.id.fab).performClick();
        // The requested-permission record is compared by identity, which proves this click made a
        // new request and did not leave an earlier one in place.
        assertNotSame(before, shadowOf(main).getLastRequestedPermission());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With permission granted but GPS off, the click brings up the location prompt.
        assertEquals(main.getString(R.string.dialog_message_ask_location_permission), promptOfClick());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(main.getString(R.string.message_ask_enable_bluetooth_explanation), promptOfClick());
        // With Bluetooth off, the click only prompts, and no scan starts.
        assertTrue(leScanner().getActiveScans().isEmpty());

        // Once Bluetooth is on, the waiting click's scan runs and the next click stops it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The STATE_ON broadcast is what lets the waiting scan start; turning the shadow adapter
        // on does not deliver it.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        TestSupport.idle(100);
        assertEquals(1, leScanner().getActiveScans().size());
        main.findViewById(R.id.fab).performClick();
        assertTrue(leScanner().getActiveScans().isEmpty());
    }

    /** Scans one device with RECORD, taps its row and starts the details screen. */
    private DeviceInfoActivity openDetails() throws Exception {
        openScanner();
        startScan().onScanResult(1, result(A1, "Alpha", -50, 0x20C, RECORD));
        TestSupport.idle(100);
        ((RecyclerView) main.findViewById(R.id.rec)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        TestSupport.idle(100);
        return info;
    }

    @Test
    public void tappedRowOpensDetailsDecodedFromScanRecord() throws Exception {
        DeviceInfoActivity info = openDetails();
        // RECORD gives six detail cards.
        assertEquals(6, ((RecyclerView) info.findViewById(R.id.recyclerview_device_info)).getChildCount());
        assertEquals("Alpha", text(info, R.id.deviceInfoName));
        assertEquals("Smartphone", text(info, R.id.deviceInfoCharacteristic));
        // The raw record is shown as spaced, uppercase hex, the same bytes as RECORD; the trim
        // drops any padding at the ends.
        assertEquals("02 01 06 03 03 0F 18 05 16 0F 18 64 00 05 FF 4C 00 01 02", text(info, R.id.deviceInfoBytes).trim());
        assertEquals(info.getString(R.string.text_true), text(info, R.id.flagGeneralDiscoverable));
        assertEquals("Apple, Inc.", text(info, R.id.deviceInfoManufacturerName));
        // The manufacturer data is shown with its two ID bytes at the front.
        assertEquals("4C 00 01 02", text(info, R.id.deviceInfoManufacturerData).trim());
        assertEquals("0000180f-0000-1000-8000-00805f9b34fb", text(info, R.id.deviceInfoUUID));
        // 180F is looked up by name, which gives "Battery Service" here, unlike the unknown
        // 128-bit UUID in InfoDecodingTest.
        assertEquals("Battery Service", text(info, R.id.deviceInfoUUIDType));
        assertEquals("0000180f-0000-1000-8000-00805f9b34fb", text(info, R.id.deviceInfoServiceDataUUID));
    }

    @Test
    public void saveWithNameStoresDeviceWithLastSeenAndLocation() throws Exception {
        DeviceInfoActivity info = openDetails();
        Menu menu = new RoboMenu(info);
        // The options menu is built by hand on a RoboMenu, so the save item can be checked for
        // visibility and then selected.
        info.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_save).isVisible());
        info.onOptionsItemSelected(menu.findItem(R.id.action_save));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.name_input_text)).setText("Desk tag");
        // The name typed into the dialog is what gets stored, not the name the device advertised.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);

        // The saved row is read back by address.
        PairedDevice saved = TestSupport.seededDatabase().profileDao().findByAddress(A1);
        assertEquals("Desk tag", saved.getName());
        // Only the label and the start of the timestamp are checked, so the exact time doesn't
        // matter.
        assertTrue(saved.getLastSeen().startsWith(info.getString(R.string.last_seen) + "20"));
        assertEquals("52.5;13.25", saved.getCoordinates());
        // A successful save closes the details screen.
        assertTrue(info.isFinishing());
    }
}
