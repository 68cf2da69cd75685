/*
 * Drives FoundDevicesAdapter directly, with a listener whose callbacks do nothing, to check how
 * its sorts order the rows. The add helper feeds in scan results, and rows binds every position
 * into a fresh view holder and reads back the name and RSSI text, so each assertion sees exactly
 * what the list would draw. A result for an address already in the list updates that row in place
 * and adds no second row. The time sort gives first-arrival order, counted again from zero after
 * each clear.
 */
package com.dranoro.bluetoothletool.screens.scanner;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.bluetooth.le.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.screens.scanner.info.model.ScanResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The found-devices list's rules: sorts, updates of known devices, time order since the last clear. */
@RunWith(RobolectricTestRunner.class)
public class FoundDevicesAdapterTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own adapter and
     * no rows carry over between tests.
     */
    private final FoundDevicesAdapter adapter = new FoundDevicesAdapter(new FoundDevicesAdapter.AdapterListener() {
        public void onListEmpty() { }
        public void onDeviceClicked(ScanResult result) { }
        public void onFirstItemShown(View v) { }
        public void onListNotEmpty() { }
        public void onSortUnavailable() { }
    });

    /** A scan of device "name" (address from its first letter) at the given RSSI. */
    private void add(String name, int rssi) throws Exception {
        // The last address byte is the character code of the name's first letter, so "B" gives
        // AA:BB:CC:DD:EE:42, and adding "B" a second time reaches the same device.
        String address = String.format("AA:BB:CC:DD:EE:%02X", (int) name.charAt(0));
        adapter.addItem(new ScanResultInfo(ScannerTabTest.result(address, name, rssi, 0x20C, "020106"), "0;0"));
    }

    /** The rows as the list binds them, "name rssi", top to bottom. */
    private List<String> rows() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder from the adapter's own create and bind methods, so
            // no RecyclerView or layout pass is needed to read the rows.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.device_name)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.rssi_value)).getText());
        }
        return rows;
    }

    @Test
    public void timeSortShowsArrivalOrderSinceLastClearAfterOtherSortsAndUpdates() throws Exception {
        add("A", -50);
        add("B", -70);
        add("C", -60);
        adapter.sortByRssi();
        add("B", -40);
        // B's new RSSI of -40 would put it first under the RSSI sort, yet it keeps its old last
        // place, so an update changes the row's values without sorting again.
        assertEquals(asList("A -50", "C -60", "B -40"), rows());
        adapter.sortByTime();
        // Arrival order is A, B, C; B keeps the place of its first arrival and shows its latest
        // value.
        assertEquals(asList("A -50", "B -40", "C -60"), rows());

        add("D", -30);
        add("A", -20);
        // D is new and goes to the end, while A's update keeps A at the top.
        assertEquals(asList("A -20", "B -40", "C -60", "D -30"), rows());
        adapter.sortByName();
        adapter.sortByTime();
        assertEquals(asList("A -20", "B -40", "C -60", "D -30"), rows());

        adapter.clear();
        assertEquals(0, rows().size());
        add("C", -10);
        add("A", -90);
        adapter.sortByRssi();
        adapter.sortByTime();
        // After the clear, C arrived before A, so C comes first even though A was seen before the
        // clear.
        assertEquals(asList("C -10", "A -90"), rows());
    }

    @Test
    public void newDevicesArePlacedByTheChosenSort() throws Exception {
        add("M", -60);
        adapter.sortByNameDescending();
        add("Z", -90);
        add("A", -10);
        // Under the Z–A sort, new devices are placed into sorted position as they arrive, not
        // appended: Z lands above M and A below it.
        assertEquals(asList("Z -90", "M -60", "A -10"), rows());

        adapter.sortByRssi();
        add("K", -20);
        // After the switch to the RSSI sort, K at -20 lands between A at -10 and M at -60.
        assertEquals(asList("A -10", "K -20", "M -60", "Z -90"), rows());
    }
}
