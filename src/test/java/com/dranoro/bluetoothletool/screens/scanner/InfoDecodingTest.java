/*
 * Opens DeviceInfoActivity on a hand-built intent and checks the cards it builds from a scan
 * record given in hex. Before each test, setUp resets the shared singletons and seeds the
 * database, so every activity starts from the same state. The open helper runs the activity
 * through its lifecycle, then idles so that posted work is done before views are read. One test
 * feeds a record full of values the screen cannot name; the other sends no scan result and checks
 * the toast and the delayed close.
 */
package com.dranoro.bluetoothletool.screens.scanner;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static com.dranoro.bluetoothletool.screens.scanner.ScannerTabTest.text;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.TestSupport;
import com.dranoro.bluetoothletool.screens.scanner.info.DeviceInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** How the details screen decodes a scan record into cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InfoDecodingTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.seededDatabase();
    }

    private DeviceInfoActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its cards exist
        // once this returns.
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        // The 100 ms idle runs work posted during start-up; reading views before it could see the
        // cards still unfilled.
        TestSupport.idle(100);
        return info;
    }

    @Test
    public void cardsFollowRecordOrderAndUnknownValuesReadUnknown() throws Exception {
        // local name, complete 128-bit UUIDs, service data (32-bit UUID), TX power, manufacturer 0x1234
        String record = "03094869" + "1107F0DEBC9A78563412F0DEBC9A78563412" + "07200F1800000102" + "020A04" + "05FF3412AABB";
        // The device has a null name, so the name card falls back to the no_name string checked
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("result", ScannerTabTest.result(ScannerTabTest.A1, null, -50, 2044, record));
        DeviceInfoActivity info = open(intent);

        RecyclerView.Adapter<?> cards = ((RecyclerView) info.findViewById(R.id.recyclerview_device_info)).getAdapter();
        List<Integer> types = new ArrayList<>();
        // Gathering the view type of each position lets a single comparison check both how many
        // cards there are and their order.
        for (int i = 0; i < cards.getItemCount(); i++) types.add(cards.getItemViewType(i));
        assertEquals(asList(100, 300, 500, 600, 400), types);

        assertEquals(info.getString(R.string.no_name), text(info, R.id.deviceInfoName));
        assertEquals(info.getString(R.string.beacon_category_name_uncategorized), text(info, R.id.deviceInfoCharacteristic));
        // The UUID bytes are stored least significant byte first, so the shown UUID is the byte
        // string reversed and grouped.
        assertEquals("12345678-9abc-def0-1234-56789abcdef0", text(info, R.id.deviceInfoUUID));
        assertEquals(info.getString(R.string.beacon_uuid_complete_128), text(info, R.id.deviceInfoServiceType));
        assertEquals(info.getString(R.string.beacon_device_type_unknown), text(info, R.id.deviceInfoUUIDType));
        assertEquals("0x20", text(info, R.id.deviceInfoServiceDataType));
        // The 32-bit service data UUID is widened into the standard Bluetooth base UUID form.
        assertEquals("0000180f-0000-1000-8000-00805f9b34fb", text(info, R.id.deviceInfoServiceDataUUID));
        // This manufacturer ID has no known name, so the card shows the unknown-error string.
        assertEquals(info.getString(R.string.error_text_unknown), text(info, R.id.deviceInfoManufacturerName));
    }

    @Test
    public void missingScanResultToastsAndClosesAfterTwoSeconds() {
        // The intent carries no "result" extra, which takes the activity down its empty-result
        // path.
        DeviceInfoActivity info = open(new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class));
        assertEquals(info.getString(R.string.device_info_empty_scan_result), ShadowToast.getTextOfLatestToast());
        // Right after the toast the activity is still open; it finishes only once the clock has
        // moved on by two seconds.
        assertFalse(info.isFinishing());
        TestSupport.idle(2000);
        assertTrue(info.isFinishing());
    }
}
