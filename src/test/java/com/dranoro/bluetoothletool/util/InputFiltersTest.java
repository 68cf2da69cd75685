/*
 * Robolectric tests that put one filter on a real EditText, feed it text through Editable.append,
 * and compare the resulting text. Keys go in one append per character, and a paste goes in as a
 * single append. The UUID tests count the listener's callbacks in the two counter fields. JUnit
 * builds a new test instance for each test method, so those counters start at zero in every test.
 */
package com.dranoro.bluetoothletool.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hex and UUID filters on a field, fed as typing (one character at a time) and pasting. */
@RunWith(RobolectricTestRunner.class)
public class InputFiltersTest {

    private int invalid;
    private int maxLength;

    /**
     * Records each callback in a counter, so a test can assert how often invalid input and full
     * length were reported.
     */
    private final UuidInputFilter.InputEventListener listener = new UuidInputFilter.InputEventListener() {
        @Override public void onInvalidInput() {
            invalid++;
        }

        @Override public void onMaxLength() {
            maxLength++;
        }
    };

    private static EditText field(InputFilter filter) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{filter});
        return field;
    }

    /**
     * Each append passes the filter a one-character source, as a keypress would, and the method
     * returns the whole text after the last key.
     */
    private static String type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
        return field.getText().toString();
    }

    /**
     * Types before key by key into a fresh hex field, then appends pasted in one call, so the
     * filter sees the paste as a single source.
     */
    private static String paste(String before, String pasted) {
        EditText field = field(new HexInputFilter());
        type(field, before);
        field.append(pasted);
        return field.getText().toString();
    }

    @Test
    public void hexTypingBuildsUppercaseDashedPairsAndDropsOtherKeys() {
        EditText field = field(new HexInputFilter());
        // The g never shows up, the letters come out uppercase, and only one dash separates the
        // pairs even though a dash was typed too.
        assertEquals("0A-1B-2", type(field, "0a1gb-2"));

        field.getText().delete(5, 7);
        assertEquals("0A-1B", field.getText().toString());
    }

    @Test
    public void hexPasteContinuesFromWhatTheFieldEndsWith() {
        assertEquals("AB-CD-E", paste("", "ab cd e"));
        assertEquals("AB-CD-EF", paste("ab", "cdef"));
        assertEquals("AB-CD-EF", paste("abc", "def"));
        EditText field = field(new HexInputFilter());
        type(field, "abc");
        // Removing the trailing C leaves AB- open, so the appended cd must form a new pair after
        // that dash.
        field.getText().delete(3, 4);
        field.append("cd");
        assertEquals("AB-CD", field.getText().toString());
        assertEquals("AB-C", paste("a", "bc"));
        // A paste that cannot continue the pairs is dropped.
        assertEquals("AB-C", paste("abc", "x y"));
    }

    @Test
    public void uuidTypingAddsDashesAtGroupBoundariesAndReportsFullLength() {
        EditText field = field(new UuidInputFilter(listener));
        // The 32 digits come out 8-4-4-4-12 and keep their lowercase, unlike the hex filter.
        String uuid = type(field, "0000180d00001000800000805f9b34fb");
        assertEquals("0000180d-0000-1000-8000-00805f9b34fb", uuid);
        assertEquals(1, maxLength);
        assertEquals(0, invalid);
    }

    @Test
    public void uuidDropsAndReportsInvalidKeysAndDeletions() {
        EditText field = field(new UuidInputFilter(listener));
        assertEquals("0000180d", type(field, "0000x180d"));
        // At a group boundary the dash still comes, even for an invalid key.
        assertEquals("0000180d-", type(field, "g"));
        field.getText().delete(8, 9);
        assertEquals("0000180d", field.getText().toString());
        // Three reports: the x key, the g key and the deletion of the dash.
        assertEquals(3, invalid);
    }
}
