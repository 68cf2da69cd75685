/*
 * Drives the Broadcast screen of MainActivity under Robolectric with the shadow Bluetooth adapter
 * switched on. Rows are built by clicking the add button and filling in AddSimulateActivity, then
 * the tests check row text, switch state, the shadow advertiser's request count and the database.
 * Each test starts in setUp, which resets shared singletons before MainActivity launches, so one
 * test's rows cannot appear in another. The probe test swaps the adapter's GATT binder for
 * ThreeSlotStack. The AdvertiserService tests build the service directly and feed it intents that
 * have gone through a Parcel round trip.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.IBluetoothGatt;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertisingSetParameters;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.IAdvertisingSetCallback;
import android.bluetooth.le.PeriodicAdvertisingParameters;
import android.content.AttributionSource;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.TestSupport;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.broadcast.add.AddSimulateActivity;
import com.dranoro.bluetoothletool.screens.notifications.NotificationsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The Broadcast tab from the app's start: rows, the add/edit screen, advertising, the probe. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTabTest {

    /**
     * Two distinct service UUID strings; they must parse with ParcelUuid.fromString, since the
     * switch test compares the advertised data against that result.
     */
    private static final String UUID_1 = "0000180d-0000-1000-8000-00805f9b34fb";
    private static final String UUID_2 = "0000180f-0000-1000-8000-00805f9b34fb";

    /**
     * JUnit makes a new instance per test, so each test fetches the default adapter again; its
     * Robolectric shadow is what setUp enables and what every advertiser count is read from.
     */
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    private MainActivity main;
    /**
     * Set in setUp and assigned again in the back-stack test, because after the pop the old
     * reference need not point at the list that is shown.
     */
    private RecyclerView rows;

    @Before
    public void setUp() throws InterruptedException {
        // Runs before the activity starts, so MainActivity is built against the reset state rather
        // than whatever an earlier test left.
        TestSupport.resetSingletons();
        // Bluetooth is on before MainActivity starts; the Bluetooth-off test turns it off only
        // after a row exists.
        shadowOf(bluetooth).setEnabled(true);
        main = TestSupport.startMain().get();
        rows = main.findViewById(R.id.recycler_view_broadcast);
    }

    @Test
    public void buttonOpensEmptyAddScreen() {
        // An empty add screen gets no "broadcast" extra; tapping a row instead opens the same
        // screen filled in with that row's values.
        main.findViewById(R.id.fab_broadcast).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddSimulateActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("broadcast"));
    }

    @Test
    public void savedAdvertisementsAppearAsRows() throws InterruptedException {
        // The ints are spinner positions: tx power 3 with mode 1 shows as High Power and Balanced,
        // and 0 with 2 shows as Ultra Low Power and Low Latency, as the row checks below expect.
        addRow("Heart", UUID_1, 3, 1);
        addRow("Battery", UUID_2, 0, 2);

        // getChildCount counts laid-out row views, not adapter items, so both rows must already be
        // bound; addRow waits on this same count.
        assertEquals(2, rows.getChildCount());
        assertRow(0, "Heart", UUID_1, "Tx power: High Power", "Advertising mode: Balanced");
        assertRow(1, "Battery", UUID_2, "Tx power: Ultra Low Power", "Advertising mode: Low Latency");
    }

    @Test
    public void rowSwitchStartsAndStopsAdvertising() throws InterruptedException {
        addRow("Heart", UUID_1, 2, 1);
        Switch toggle = rows.getChildAt(0).findViewById(R.id.simulateItemSwitch);
        BluetoothLeAdvertiser advertiser = bluetooth.getBluetoothLeAdvertiser();

        // The first click checks the switch and starts one advertisement, whose data must carry
        // the row's UUID as its first service UUID.
        toggle.performClick();
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());
        assertEquals(ParcelUuid.fromString(UUID_1),
                shadowOf(advertiser).getLastAdvertisingData().getServiceUuids().get(0));

        // A second click unchecks the switch and must stop that advertisement, so the shadow's
        // request count drops back to zero.
        toggle.performClick();
        assertEquals(0, shadowOf(advertiser).getAdvertisementRequestCount());
    }

    /** The row of a deleted advertising item is reused for the next one added. */
    @Test
    public void reusedRowShowsItsNewItemNotAdvertising() throws InterruptedException {
        addRow("Heart", UUID_1, 2, 1);
        ((Switch) rows.getChildAt(0).findViewById(R.id.simulateItemSwitch)).performClick();
        // The long press opens a dialog whose item 0 deletes; the idle lets the dialog show before
        // it is fetched as the latest one.
        rows.getChildAt(0).performLongClick();
        TestSupport.idle(50);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The deleted row's view must be gone before the next add, so that the new item can take
        // over the recycled view holder.
        TestSupport.await(() -> rows.getChildCount() == 0);

        addRow("Battery", UUID_2, 2, 1);
        // The reused holder must be bound from the new item, so its switch is unchecked even
        // though the deleted item was advertising when it was removed.
        assertFalse(((Switch) rows.getChildAt(0).findViewById(R.id.simulateItemSwitch)).isChecked());
    }

    @Test
    public void rowSwitchWithBluetoothOffShowsErrorAndTurnsBackOff() throws InterruptedException {
        addRow("Heart", UUID_1, 2, 1);
        // Bluetooth goes off only after the row exists, so the add path still works and only the
        // switch sees a disabled adapter.
        shadowOf(bluetooth).setEnabled(false);
        Switch toggle = rows.getChildAt(0).findViewById(R.id.simulateItemSwitch);

        // With the adapter off, the click that would check the switch must leave it unchecked,
        // show the bluetooth_module_off toast and start no advertisement.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertEquals(main.getString(R.string.bluetooth_module_off), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(bluetooth.getBluetoothLeAdvertiser()).getAdvertisementRequestCount());
    }

    @Test
    public void tappingRowEditsItAndSavingReplacesIt() throws InterruptedException {
        addRow("Heart", UUID_1, 2, 1);
        // The intent the row tap starts is the one used to build the edit screen, so the screen
        // gets exactly what the row sent.
        rows.getChildAt(0).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        AddSimulateActivity screen = Robolectric.buildActivity(AddSimulateActivity.class, edit).setup().get();
        EditText name = screen.findViewById(R.id.edittext_add_simulate_name);
        assertEquals("Heart", name.getText().toString());

        name.setText("Pulse");
        screen.findViewById(R.id.button_add_simulate_save).performClick();
        // The wait is on the first row's text, and the item count is checked afterwards, so the
        // edit must replace the row rather than add a second one.
        TestSupport.await(() -> "Pulse".equals(rowText(0, R.id.simulateItemName)));

        assertEquals(1, rows.getAdapter().getItemCount());
        // Positions 2 and 1 from addRow come back as Medium Power and Balanced, showing that the
        // fields the test did not touch survive the edit.
        assertRow(0, "Pulse", UUID_1, "Tx power: Medium Power", "Advertising mode: Balanced");
    }

    @Test
    public void longPressDeletesRow() throws InterruptedException {
        addRow("Heart", UUID_1, 2, 1);
        addRow("Battery", UUID_2, 2, 1);

        // Row 0 is Heart, so deleting it must leave Battery as the only stored advertisement.
        rows.getChildAt(0).performLongClick();
        TestSupport.idle(50);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
        // Reads the table directly, so the delete must have reached storage and not only the
        // adapter.
        assertEquals("Battery", TestSupport.seededDatabase().simulateDao().getAll().get(0).getName());
    }

    /** The probe starts one advertisement after another until the stack refuses one. */
    @Test
    public void checkPossibleAdvertisersReportsCount() {
        // The stack replaces the shadow adapter's ibluetoothGatt field behind a delegating proxy,
        // so IBluetoothGatt calls that match ThreeSlotStack's methods by signature land in it.
        ThreeSlotStack stack = new ThreeSlotStack();
        ReflectionHelpers.setField(shadowOf(bluetooth), "ibluetoothGatt",
                ReflectionHelpers.createDelegatingProxy(IBluetoothGatt.class, stack));
        // The menu item starts the probe; the idle lets it run and bring up its dialog, which is
        // the support-library AlertDialog.
        shadowOf(main).clickMenuItem(R.id.menu_broadcast_check_possible_advertisers);
        TestSupport.idle(300);
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The count is read only after the positive button is pressed and the looper has run
        // again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);

        TextView count = dialog.findViewById(R.id.textview_number_of_possible_advertisers);
        // The stack accepts three starts and refuses the fourth, so the probe reports 3.
        assertEquals("3", count.getText().toString());
        // Every advertisement the probe started must also have been stopped, leaving the stack's
        // set empty.
        assertTrue(stack.slots.isEmpty());
    }

    /** A Bluetooth stack with room for three advertisements; like Robolectric's, it answers at once. */
    public static class ThreeSlotStack {
        /**
         * Holds the callback of each running advertisement; because it is a set, starting the same
         * callback twice makes add return false, and that second start is refused.
         */
        final Set<IAdvertisingSetCallback> slots = new HashSet<>();

        public void startAdvertisingSet(AdvertisingSetParameters parameters, AdvertiseData data,
                AdvertiseData response, PeriodicAdvertisingParameters periodic, AdvertiseData periodicData,
                int duration, int maxEvents, int serverIf, IAdvertisingSetCallback callback,
                AttributionSource source) throws RemoteException {
            // The size check comes first, so a fourth callback is never added. Starts one to three
            // get status 0; the fourth gets ADVERTISE_FAILED_TOO_MANY_ADVERTISERS. The callback is
            // invoked inside the start call itself, with a null-proxy IBinder.
            boolean room = slots.size() < 3 && slots.add(callback);
            callback.onAdvertisingSetStarted(ReflectionHelpers.createNullProxy(IBinder.class), 0, 0,
                    room ? 0 : AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS);
        }

        /**
         * Frees the slot so that the probe's stops empty the set; removing a callback that is not
         * held changes nothing.
         */
        public void stopAdvertisingSet(IAdvertisingSetCallback callback, AttributionSource source) {
            slots.remove(callback);
        }
    }

    @Test
    public void deleteMenuRemovesAllRowsAndStopsTheirAdvertising() throws InterruptedException {
        // Only Heart is advertising when the delete menu runs; that menu must clear the rows,
        // empty the table and stop the running advertisement.
        addRow("Heart", UUID_1, 2, 1);
        addRow("Battery", UUID_2, 2, 1);
        ((Switch) rows.getChildAt(0).findViewById(R.id.simulateItemSwitch)).performClick();

        shadowOf(main).clickMenuItem(R.id.menu_simulator_delete);
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(TestSupport.seededDatabase().simulateDao().getAll().isEmpty());
        assertEquals(0, shadowOf(bluetooth.getBluetoothLeAdvertiser()).getAdvertisementRequestCount());
    }

    /**
     * Saving another item while one advertises, then coming back to the first Broadcast tab from
     * the back stack (the app's back key closes it instead; the fragment manager pops it here).
     */
    @Test
    public void tabBackFromBackStackShowsEachRowOnceAndCanStopRunningOne() throws InterruptedException {
        // Heart is advertising before Battery is added, so its switch state must survive the add
        // screen, a switch to the Scanner tab and the return.
        addRow("Heart", UUID_1, 2, 1);
        ((Switch) rows.getChildAt(0).findViewById(R.id.simulateItemSwitch)).performClick();
        addRow("Battery", UUID_2, 2, 1);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_scanner);
        TestSupport.idle(100);
        // popBackStackImmediate returns true only if an entry was popped, which proves the first
        // Broadcast tab was still on the back stack.
        assertTrue(main.getSupportFragmentManager().popBackStackImmediate());
        TestSupport.idle(100);

        // Looks the list up again, because the popped-back tab's view is the one now shown.
        rows = main.findViewById(R.id.recycler_view_broadcast);
        // Exactly two items: the returning tab must not list any row twice.
        assertEquals(2, rows.getAdapter().getItemCount());
        Switch heart = rows.getChildAt(0).findViewById(R.id.simulateItemSwitch);
        // The still-running Heart shows as checked, and one click on it must stop the
        // advertisement.
        assertTrue(heart.isChecked());
        heart.performClick();
        assertEquals(0, shadowOf(bluetooth.getBluetoothLeAdvertiser()).getAdvertisementRequestCount());
    }

    /** The first Broadcast tab stays on the back stack; a reselected one is detached when left. */
    @Test
    public void leavingTabThenBluetoothTurningOnDoesNotThrow() {
        // Leaves Broadcast for Notifications, selects Broadcast again, then leaves it once more,
        // so a Broadcast fragment exists that is no longer shown.
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.navigation_notifications);
        navigation.setSelectedItemId(R.id.navigation_broadcast);
        TestSupport.idle(100);
        navigation.setSelectedItemId(R.id.navigation_notifications);
        TestSupport.idle(100);

        // Sends the adapter-on state change; the test passes if nothing throws and Notifications
        // is still the fragment in frame_layout.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        TestSupport.idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout)
                instanceof NotificationsFragment);
    }

    /** The service gets its list through a parcelled intent, as the system hands it over. */
    @Test
    public void advertiserServiceStartsEachAndStopsAllWhenDestroyed() {
        BluetoothLeAdvertiser advertiser = bluetooth.getBluetoothLeAdvertiser();

        // create followed by startCommand with flags 0 and startId 1; the parcelled list holds two
        // items, so two advertisements start.
        ServiceController<AdvertiserService> service = Robolectric.buildService(AdvertiserService.class,
                serviceIntent(UUID_1, UUID_2)).create().startCommand(0, 1);
        assertEquals(2, shadowOf(advertiser).getAdvertisementRequestCount());

        // A second start replaces the list, and the advertisements it leaves out stop.
        service.withIntent(serviceIntent(UUID_1)).startCommand(0, 2);
        // The second list holds only UUID_1, so the count falls from 2 to 1.
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());

        // Destroying the service must stop the advertisement that is still running.
        service.destroy();
        assertEquals(0, shadowOf(advertiser).getAdvertisementRequestCount());
    }

    /** After killing the process the system restarts the sticky service with a null intent. */
    @Test
    public void advertiserServiceTakesStickyRestart() {
        // The service is created without an intent, and onStartCommand gets null with
        // START_FLAG_RETRY; that call must not throw, and destroy afterwards leaves no
        // advertisements.
        ServiceController<AdvertiserService> service = Robolectric.buildService(AdvertiserService.class).create();
        service.get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
        service.destroy();
        assertEquals(0, shadowOf(bluetooth.getBluetoothLeAdvertiser()).getAdvertisementRequestCount());
    }

    /**
     * Wraps one BroadcastAdvertiser per UUID, passing null for its other two arguments, into an
     * intent, then writes that intent to a Parcel and reads it back.
     */
    private Intent serviceIntent(String... uuids) {
        ArrayList<BroadcastAdvertiser> list = new ArrayList<>();
        for (String uuid : uuids) {
            list.add(new BroadcastAdvertiser(null, advertisement(uuid), null));
        }
        Parcel parcel = Parcel.obtain();
        new Intent(main, AdvertiserService.class).putParcelableArrayListExtra("advertisers", list)
                .writeToParcel(parcel, 0);
        // Rewinds to the start, because createFromParcel reads from the current position, which is
        // past the written data.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // The extras are still parcelled, so reading BroadcastAdvertiser needs a class loader that
        // can see the app's classes; the one from AdvertiserService is used.
        intent.setExtrasClassLoader(AdvertiserService.class.getClassLoader());
        return intent;
    }

    private static SimulatedAdvertisement advertisement(String uuid) {
        // Every argument except the UUID is fixed, so the items built here differ only in their
        // UUID.
        return new SimulatedAdvertisement(0L, uuid, "Probe", 1, true, 1, 0, false, false, 0, null, "", "", false);
    }

    /** Adds an advertisement through the button and the add screen, then waits for its row. */
    private void addRow(String name, String uuid, int txPower, int mode) throws InterruptedException {
        // The count is taken before the save, so the wait below asks for exactly one more row,
        // whatever was there already.
        int before = rows.getAdapter().getItemCount();
        main.findViewById(R.id.fab_broadcast).performClick();
        AddSimulateActivity screen = Robolectric.buildActivity(AddSimulateActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.edittext_add_simulate_name)).setText(name);
        ((EditText) screen.findViewById(R.id.edittext_add_simulate_service_uuid)).setText(uuid);
        ((Spinner) screen.findViewById(R.id.spinner_add_simulate_tx_power)).setSelection(txPower);
        ((Spinner) screen.findViewById(R.id.spinner_add_simulate_advertise_mode)).setSelection(mode);
        screen.findViewById(R.id.button_add_simulate_save).performClick();
        // isFinishing shows that the save was accepted and the screen closed itself; a rejected
        // form would leave the screen open and no row would be added.
        assertTrue(screen.isFinishing());
        TestSupport.await(() -> rows.getChildCount() == before + 1);
    }

    private void assertRow(int index, String name, String uuid, String txPower, String mode) {
        assertEquals(name, rowText(index, R.id.simulateItemName));
        assertEquals(uuid, rowText(index, R.id.simulateItemUuid));
        assertEquals(txPower, rowText(index, R.id.simulateItemTxPower));
        assertEquals(mode, rowText(index, R.id.simulateItemAdvertisingMode));
    }

    /**
     * Reads from the laid-out child at index, so index is a child position and that row must be on
     * screen.
     */
    private String rowText(int index, int id) {
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }
}
