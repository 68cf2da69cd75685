/*
 * Exercises the Devices tab of MainActivity under Robolectric. Devices are stored either through
 * TestSupport.saveThroughDeviceInfo or directly through the profile DAO. The tests then check the
 * saved list, deleting from its context menu, the map opened from a row, and the Location page's
 * markers and camera. setUp resets shared singletons before starting MainActivity and keeps the
 * seeded AppDatabase, so each test works on the same database the screens read. Location tests set
 * permission grants and provider states on the shadow application and LocationManager before the
 * page is shown.
 */
package com.dranoro.bluetoothletool.screens.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.TestSupport;
import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.location.MapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The Devices tab from the app's start: the saved list (list, delete, open on the map) and the
 * Location page (markers, centring on the user, permission and location-off paths).
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTabTest {

    /**
     * Two distinct device addresses; rows are found by the address they show, not by position.
     */
    private static final String ADDRESS_1 = "AA:BB:CC:DD:EE:01";
    private static final String ADDRESS_2 = "AA:BB:CC:DD:EE:02";

    private MainActivity main;
    private AppDatabase database;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        main = TestSupport.startMain().get();
        database = TestSupport.seededDatabase();
    }

    @Test
    public void savedPageListsDevicesSavedThroughDeviceInfo() throws Exception {
        // Locations are stored as latitude;longitude text: the map test reads "10.5;20.25" back as
        // a marker at 10.5, 20.25.
        assertTrue(TestSupport.saveThroughDeviceInfo(ADDRESS_1, "10.5;20.25", "Kitchen tag").isFinishing());
        // The second device is saved with a null name, so its row must show the no_name string.
        assertTrue(TestSupport.saveThroughDeviceInfo(ADDRESS_2, "-3.0;4.0", null).isFinishing());

        RecyclerView list = savedList(openDevicesTab());

        assertEquals(2, list.getAdapter().getItemCount());
        // The expected last-seen text is taken from the stored record rather than written out,
        // because saving creates that value; the check that follows requires only that it begins
        // with the last_seen string.
        assertRow(list, 0, "Kitchen tag", ADDRESS_1, database.profileDao().findByAddress(ADDRESS_1).getLastSeen());
        assertRow(list, 1, main.getString(R.string.no_name), ADDRESS_2,
                database.profileDao().findByAddress(ADDRESS_2).getLastSeen());
        assertTrue(database.profileDao().findByAddress(ADDRESS_2).getLastSeen()
                .startsWith(main.getString(R.string.last_seen)));
    }

    @Test
    public void deleteFromContextMenuRemovesDeviceFromListAndDatabase() throws Exception {
        saveTwoDevices();
        RecyclerView list = savedList(openDevicesTab());

        // The row fills a ContextMenuBuilder the way it fills its long-press menu, and item 0 must
        // be the delete entry.
        ContextMenuBuilder menu = new ContextMenuBuilder(main);
        rowOf(list, ADDRESS_2).createContextMenu(menu);
        assertEquals(main.getString(R.string.context_menu_delete), menu.getItem(0).getTitle().toString());
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);

        // The delete changes storage first and then the list, so the wait is on the adapter count;
        // the other device must stay both stored and shown.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertNull(database.profileDao().findByAddress(ADDRESS_2));
        assertEquals(1, database.profileDao().getAll().size());
        assertNotNull(rowOf(list, ADDRESS_1));
    }

    @Test
    public void tappingDeviceOpensMapOnItsMarker() throws Exception {
        saveTwoDevices();
        BluetoothDevicesFragment devices = openDevicesTab();

        rowOf(savedList(devices), ADDRESS_1).performClick();
        // The idle gives the map time to load and place its marker before the marker is read.
        TestSupport.idle(1100);

        MapFragment map = (MapFragment) devices.getChildFragmentManager().findFragmentById(R.id.frameLayout);
        // The map fragment's arguments must carry the tapped row's address under the key the app
        // uses.
        assertEquals(ADDRESS_1, map.getArguments().getString("adress"));
        GoogleMap googleMap = mapOf(map);
        assertEquals(1, googleMap.getMarkers().size());
        Marker marker = googleMap.getMarkers().get(0);
        assertPosition(10.5, 20.25, marker.getPosition());
        assertEquals("Kitchen tag", marker.getTitle());
        assertEquals("Last seen: 1 May", marker.getSnippet());
        assertPosition(10.5, 20.25, googleMap.getCameraPosition().target);
        // A single tapped device is centred at zoom 18; the Location page, which centres on the
        // user, uses 16.
        assertEquals(18f, googleMap.getCameraPosition().zoom, 0f);
    }

    @Test
    public void tappingDeviceDeletedMeanwhileOpensMapOnFallbackMarker() throws Exception {
        saveTwoDevices();
        BluetoothDevicesFragment devices = openDevicesTab();
        View row = rowOf(savedList(devices), ADDRESS_1);
        // The record is deleted after its row was found, so the tap refers to a device the
        // database no longer holds.
        database.profileDao().delete(new PairedDevice(ADDRESS_1, null, null, null));

        row.performClick();
        TestSupport.idle(1100);

        GoogleMap googleMap = mapOf((MapFragment) devices.getChildFragmentManager().findFragmentById(R.id.frameLayout));
        // Instead, the map shows the error_evil_place_title marker and centres on the same fixed
        // coordinates that the location-off test expects.
        assertEquals(main.getString(R.string.error_evil_place_title), googleMap.getMarkers().get(0).getTitle());
        assertPosition(52.479761, 62.185661, googleMap.getCameraPosition().target);
    }

    @Test
    public void locationPageMarksDevicesAndCentresOnUserAfterAnotherTabWasShown() throws Exception {
        saveTwoDevices();
        // Permission is granted, GPS is enabled and a user location is simulated before the tab
        // opens, so the page can centre on the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location user = new Location(LocationManager.GPS_PROVIDER);
        user.setLatitude(48.1);
        user.setLongitude(11.5);
        shadowOf(locationManager).simulateLocation(user);

        // The tab is opened, left for Broadcast and opened again; after that detour the list must
        // still hold both devices and the map must still work.
        openDevicesTab();
        navigate(R.id.navigation_broadcast);
        BluetoothDevicesFragment devices = openDevicesTab();
        assertEquals(2, savedList(devices).getAdapter().getItemCount());

        GoogleMap googleMap = mapOf(showLocationPage(devices));
        assertEquals(2, googleMap.getMarkers().size());
        // Markers follow the saved order: the first device at 10.5, 20.25 and the second at -3.0,
        // 4.0, with the camera on the simulated user at zoom 16.
        assertPosition(10.5, 20.25, googleMap.getMarkers().get(0).getPosition());
        assertPosition(-3.0, 4.0, googleMap.getMarkers().get(1).getPosition());
        assertPosition(48.1, 11.5, googleMap.getCameraPosition().target);
        assertEquals(16f, googleMap.getCameraPosition().zoom, 0f);
    }

    @Test
    public void locationPageWithoutPermissionAsksForItAndExplainsOnceWhenDenied() throws Exception {
        MapFragment map = showLocationPage(openDevicesTab());

        // Without a grant, showing the page must request ACCESS_FINE_LOCATION through the
        // activity.
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Passing the denial through the activity shows an explanation dialog whose positive
        // button opens the app-details settings.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cleared first, so the next started activity read below is the one the dialog click
        // starts.
        shadowOf(main).clearNextStartedActivities();
        click(dialog);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // A second denial, handed to the map fragment with request code 1, must not show another
        // dialog: the latest dialog is still the first one.
        map.onRequestPermissionsResult(1, request.requestedPermissions, denied);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void locationOffShowsFallbackMarkerToastAndLocationOffDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With permission granted but both providers off, the page takes its location-off path.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        GoogleMap googleMap = mapOf(showLocationPage(openDevicesTab()));

        // The fallback is read as the last marker, after any device markers.
        Marker fallback = googleMap.getMarkers().get(googleMap.getMarkers().size() - 1);
        assertPosition(52.479761, 62.185661, fallback.getPosition());
        assertEquals(main.getString(R.string.error_evil_place_title), fallback.getTitle());
        assertPosition(52.479761, 62.185661, googleMap.getCameraPosition().target);
        // The same path shows the location-problem toast and a dialog whose positive button opens
        // the location source settings.
        assertEquals(main.getString(R.string.toast_message_location_problem), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** Presses the dialog's positive button; its listener runs from the main looper. */
    private static void click(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(10);
    }

    private void saveTwoDevices() {
        // One named device and one with a null name, each with a last-seen text and a location
        // pair, inserted directly rather than through the device screen.
        database.profileDao().insert(new PairedDevice(ADDRESS_1, "Kitchen tag", "Last seen: 1 May", "10.5;20.25"));
        database.profileDao().insert(new PairedDevice(ADDRESS_2, null, "Last seen: 2 May", "-3.0;4.0"));
    }

    private void navigate(int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        TestSupport.idle(100);
    }

    private BluetoothDevicesFragment openDevicesTab() {
        // The Location item of the bottom bar brings up the Devices fragment, which is then found
        // by its "devices" tag.
        navigate(R.id.navigation_location);
        return (BluetoothDevicesFragment) main.getSupportFragmentManager().findFragmentByTag("devices");
    }

    private RecyclerView savedList(BluetoothDevicesFragment devices) throws InterruptedException {
        RecyclerView list = devices.getView().findViewById(R.id.recycler_view_paired);
        // Waits until the adapter has items and each item has a laid-out row, because rowOf and
        // assertRow read child views; with no items the condition is never true.
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private MapFragment showLocationPage(BluetoothDevicesFragment devices) {
        ((ViewPager) devices.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        TestSupport.idle(3100);
        for (Fragment page : devices.getChildFragmentManager().getFragments()) {
            if (page instanceof MapFragment) {
                return (MapFragment) page;
            }
        }
        // Fails the test when no child page is a MapFragment.
        throw new AssertionError("no map page");
    }

    private static GoogleMap mapOf(MapFragment map) {
        return ((MapView) map.getView().findViewById(R.id.mapView)).getMap();
    }

    private static View rowOf(RecyclerView list, String address) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Returns the first laid-out row showing the address, or null when no laid-out row
            // shows it.
            if (address.equals(((TextView) row.findViewById(R.id.device_address2)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static void assertRow(RecyclerView list, int position, String name, String address, String lastSeen) {
        View row = list.getChildAt(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.device_name2)).getText().toString());
        assertEquals(address, ((TextView) row.findViewById(R.id.device_address2)).getText().toString());
        assertEquals(lastSeen, ((TextView) row.findViewById(R.id.last_seen2)).getText().toString());
    }

    private static void assertPosition(double latitude, double longitude, LatLng position) {
        // A tolerance of 1e-9 compares the doubles without requiring them to be exactly equal.
        assertEquals(latitude, position.latitude, 1e-9);
        assertEquals(longitude, position.longitude, 1e-9);
    }
}
