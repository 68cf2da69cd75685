/*
 * Checks the FancyShowCaseView overlays of the main screen by walking one route twice per test,
 * with helpers that switch tabs, press the Scanner button, feed a fake scan result and dismiss
 * overlays. An overlay is found as a direct child of the activity's content view and read through
 * its tvMain and tvSub text views. The first walk must meet each text once, in firstTimeTexts
 * order, and the second walk none. The settings test first saves the tutorial as off, then turns
 * it back on through the settings list before walking.
 */
package com.dranoro.bluetoothletool.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.design.widget.BottomNavigationView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import me.toptas.fancyshowcase.FancyShowCaseView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.TestSupport;
import com.dranoro.bluetoothletool.screens.settings.SettingsActivity;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tutorial overlays of the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Set by startMain; every helper reads main, so startMain must run before them.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Scanning can start: location granted and on, Bluetooth on. */
    @Before
    public void allowScanning() {
        // Fine location permission, GPS and Bluetooth are set on this test's application before
        // main starts, so the Scanner button can start a scan.
        TestSupport.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private void startMain() throws InterruptedException {
        controller = TestSupport.startMain();
        main = controller.get();
    }

    /** The overlay over the main screen, or null. */
    private FancyShowCaseView overlay() {
        ViewGroup content = main.findViewById(android.R.id.content);
        FancyShowCaseView found = null;
        // Only direct children of the content view are searched, and a second overlay there fails
        // the test.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FancyShowCaseView) {
                assertNull("one overlay at a time", found);
                found = (FancyShowCaseView) content.getChildAt(i);
            }
        }
        return found;
    }

    /** Main and sub text of the overlay shown, "" when none. */
    private String shown() {
        FancyShowCaseView overlay = overlay();
        // Uses the same " / " separator as texts(), so a result compares directly with the
        // firstTimeTexts entries.
        return overlay == null ? "" : ((TextView) overlay.findViewById(R.id.tvMain)).getText() + " / "
                + ((TextView) overlay.findViewById(R.id.tvSub)).getText();
    }

    /**
     * The int parameter main hides the activity field, which is therefore reached as this.main.
     */
    private String texts(int main, int sub) {
        return this.main.getString(main) + " / " + this.main.getString(sub);
    }

    /**
     * Selects the item as a tap would, then idles 100 ms so the new tab's fragment is in place
     * before anything is read.
     */
    private void tab(int id) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        TestSupport.idle(100);
    }

    private void touchOverlay() {
        long now = SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN at (1,1); the assertNull after the Devices touch in visitAll
        // shows that alone hides an overlay.
        overlay().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private void back() {
        main.onBackPressed();
        // Back must hide the overlay without closing the main screen.
        assertFalse(main.isFinishing());
    }

    /** Starts a scan with the Scanner button and lets the scanner find a device. */
    private void findDevice(String address) throws ReflectiveOperationException {
        // The fab starts the scan; one fake result for the address, with RSSI -50 and timestamp 0,
        // then goes to the scan callbacks.
        main.findViewById(R.id.fab).performClick();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        ScanResult result = new ScanResult(adapter.getRemoteDevice(address),
                (ScanRecord) parse.invoke(null, new byte[] {2, 1, 6}), -50, 0);
        // Every callback the shadow scanner holds receives the result, so it reaches whichever one
        // the app registered.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        TestSupport.idle(100);
    }

    /**
     * Visits each tutorial in turn from the Broadcast tab: Broadcast button, Scanner button, first
     * device found, Devices tab, Notifications button; returns the overlay texts seen and hides each.
     */
    private List<String> visitAll(String address) throws ReflectiveOperationException {
        // Each step appends what shown() reads at that moment, "" when nothing shows; dismissal
        // runs only when an overlay is present, so a walk with no overlays takes the same steps.
        List<String> seen = new ArrayList<>();
        seen.add(shown());
        if (overlay() != null) touchOverlay();
        tab(R.id.navigation_scanner);
        seen.add(shown());
        // On the Scanner tab the back key hides the overlay, clearing the way for the device-found
        // overlay that findDevice must bring up.
        if (overlay() != null) back();
        findDevice(address);
        seen.add(shown());
        tab(R.id.navigation_location);
        seen.add(shown());
        if (overlay() != null) touchOverlay();
        assertNull(overlay());
        tab(R.id.navigation_notifications);
        seen.add(shown());
        // Returns to Broadcast so the next walk starts where the first one did.
        tab(R.id.navigation_broadcast);
        return seen;
    }

    private List<String> firstTimeTexts() {
        // Same order as visitAll's five reads: Broadcast, Scanner, device found, Devices,
        // Notifications.
        return Arrays.asList(
                texts(R.string.activity_name_add_simulate, R.string.showcase_sub_broadcast),
                texts(R.string.showcase_fab_main_text_scan, R.string.showcase_fab_sub_text_scan),
                texts(R.string.tutorial_text_device_found, R.string.showcase_sub_text_recyclerview_item),
                texts(R.string.showcase_main_text_saved, R.string.showcase_sub_text_saved),
                texts(R.string.notifications_fragment_add_notification, R.string.notifications_fragment_fab_showcase_sub_text));
    }

    @Test
    public void onFirstUseEachTutorialShowsOnceAndTouchBackOrLeavingHidesIt() throws Exception {
        startMain();
        // Hidden by: touch, back key, leaving the Scanner tab, touch, leaving the Notifications tab.
        assertEquals(firstTimeTexts(), visitAll("AA:BB:CC:DD:EE:01"));
        assertNull(overlay());
        // A second address makes the device-found step meet a device not found before, and it must
        // still show nothing.
        assertEquals(Arrays.asList("", "", "", "", ""), visitAll("AA:BB:CC:DD:EE:02"));
    }

    @Test
    public void enableTutorialInSettingsShowsEachTutorialAgainOnce() throws Exception {
        // Saved as off before main starts, so no overlay shows until the settings item turns the
        // tutorial on.
        new TutorialSettings(RuntimeEnvironment.getApplication()).setTutorialEnabled(false);
        startMain();
        assertNull(overlay());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_settings));
        // Pausing main stands for it going behind settings; resume below brings it back to the
        // front.
        controller.pause();
        // The settings screen is built from the intent main recorded, since Robolectric does not
        // start it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content);
        Preference enable = fragment.findPreference(settings.getString(R.string.key_enable_tutorial));
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // The enable item is found by identity among the list's items and clicked at its position,
        // as a tap on it would.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == enable) list.performItemClick(null, i, i);
        }
        // The toast shows the click reached the enable preference.
        assertEquals(settings.getString(R.string.tutorial_is_now_activated), ShadowToast.getTextOfLatestToast());
        // Home in settings followed by main's resume stands for the return to the main screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        controller.resume();

        // Both walks repeat the first-use result: each overlay once, then none.
        assertEquals(firstTimeTexts(), visitAll("AA:BB:CC:DD:EE:01"));
        assertEquals(Arrays.asList("", "", "", "", ""), visitAll("AA:BB:CC:DD:EE:02"));
    }
}
