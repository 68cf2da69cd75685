/*
 * Checks the Notifications tab of MainActivity under Robolectric. Devices are saved through
 * TestSupport.saveThroughDeviceInfo, rules are added through AddNotificationDialogFragment, and
 * both the list and the notification table are read back. setUp only resets shared singletons;
 * each test calls openTab itself, some before saving devices and some after, so both orders are
 * covered. The add dialog is found under the "AddNotification" tag and the edit dialog under
 * "addNotification", and their spinner, text fields and save button are used as fields of the
 * fragment.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.TestSupport;
import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.notification.NotificationEntity;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.screens.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The Notifications tab from the app's start: adding, listing, editing and deleting alert rules for
 * a device saved through the scanner's device screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTabTest {

    static final String ADDRESS = "AA:BB:CC:DD:EE:01";

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
    }

    private void openTab() throws Exception {
        // Starting MainActivity here rather than in setUp lets a test save devices before the tab
        // ever opens.
        main = TestSupport.startMain().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_notifications);
        TestSupport.idle(100);
    }

    private AddNotificationDialogFragment dialog(String tag) {
        // The idle lets the dialog fragment's transaction commit before the fragment is looked up
        // by its tag.
        TestSupport.idle(100);
        return (AddNotificationDialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private List<NotificationEntity> rules() {
        // Reads the notification table directly, independent of what the list shows.
        return AppDatabase.getInstance(main).notificationDao().findAll();
    }

    /** Waits for the background insert or delete and the list's refresh. */
    private View firstRow() throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recycler_view_notifications);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        return list.getChildAt(0);
    }

    private void addRule(String title, String description, int device) throws Exception {
        main.findViewById(R.id.fab_notification).performClick();
        AddNotificationDialogFragment add = dialog("AddNotification");
        // device is a spinner position in the order the devices were saved; with Other saved
        // before Lamp, position 1 is Lamp.
        add.spinnerDeviceList.setSelection(device);
        add.textInputTitle.setText(title);
        add.textInputDescription.setText(description);
        add.buttonSave.performClick();
        TestSupport.idle(100);
    }

    @Test
    public void buttonOpensDialogListingSavedDeviceAndSavedRuleShowsInList() throws Exception {
        openTab();
        TestSupport.saveThroughDeviceInfo(ADDRESS, "1.5;2.5", "Lamp");
        main.findViewById(R.id.fab_notification).performClick();
        Spinner devices = dialog("AddNotification").spinnerDeviceList;
        // One saved device gives one spinner entry, made of its name and address joined by a
        // space.
        assertEquals(1, devices.getCount());
        assertEquals("Lamp " + ADDRESS, devices.getItemAtPosition(0));

        addRule("Home", "Lamp is near", 0);
        View row = firstRow();
        assertEquals("Home", ((TextView) row.findViewById(R.id.notifications_name)).getText().toString());
        assertEquals("Lamp is near", ((TextView) row.findViewById(R.id.notifications_description)).getText().toString());
        assertEquals("Lamp " + ADDRESS, ((TextView) row.findViewById(R.id.notification_device_info)).getText().toString());
        // The stored rule keeps the device's address, not the label shown in the list.
        assertEquals(ADDRESS, rules().get(0).getAddress());
    }

    @Test
    public void tappingRuleReopensItWithItsDeviceAndSavingKeepsOneRule() throws Exception {
        TestSupport.saveThroughDeviceInfo("AA:BB:CC:DD:EE:00", "1.5;2.5", "Other");
        TestSupport.saveThroughDeviceInfo(ADDRESS, "1.5;2.5", "Lamp");
        openTab();
        addRule("Home", "Lamp is near", 1);
        // Tapping the row opens the edit dialog with the rule's device already selected.
        firstRow().performClick();
        AddNotificationDialogFragment edit = dialog("addNotification");
        assertEquals("Home", edit.textInputTitle.getText().toString());
        assertEquals("Lamp " + ADDRESS, edit.spinnerDeviceList.getSelectedItem());
        edit.textInputTitle.setText("Office");
        edit.buttonSave.performClick();
        // Saving under a new title must update the rule in place, so the table still holds only
        // one rule.
        TestSupport.await(() -> "Office".equals(rules().get(0).getTitle()));
        assertEquals(1, rules().size());
    }

    @Test
    public void savingRuleWhoseDeviceIsNoLongerSavedIsRefused() throws Exception {
        TestSupport.saveThroughDeviceInfo(ADDRESS, "1.5;2.5", "Lamp");
        openTab();
        addRule("Home", "Lamp is near", 0);
        View row = firstRow();
        // The device is deleted after the rule is listed, so the edit below names a device that is
        // no longer saved, and the title must stay Home.
        AppDatabase.getInstance(main).profileDao().delete(new PairedDevice(ADDRESS, null, null, null));

        row.performClick();
        AddNotificationDialogFragment edit = dialog("addNotification");
        edit.textInputTitle.setText("Office");
        edit.buttonSave.performClick();
        TestSupport.idle(100);
        assertEquals("Home", rules().get(0).getTitle());
    }

    @Test
    public void longPressDeletesRule() throws Exception {
        openTab();
        TestSupport.saveThroughDeviceInfo(ADDRESS, "1.5;2.5", "Lamp");
        addRule("Home", "Lamp is near", 0);
        // The long press opens a menu whose first item is Delete; choosing it must empty the
        // table.
        firstRow().performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        TestSupport.await(() -> rules().isEmpty());
    }

    @Test
    public void buttonWithNoSavedDeviceShowsToast() throws Exception {
        openTab();
        main.findViewById(R.id.fab_notification).performClick();
        // With no saved device, the button must show the no-saved-devices toast.
        assertEquals(main.getString(R.string.notificatios_fragment_error_no_saved_devices), ShadowToast.getTextOfLatestToast());
    }
}
