/*
 * Converts between text and binary or location values for the app's screens. It handles "lat;lon"
 * strings to and from coordinates, bytes to spaced hex text, hex text (plain or dash-separated)
 * back to bytes, and booleans to localized words. All methods are static and hold no state beyond
 * fixed lookup data. dashedHexToBytes splits its input and feeds each piece through
 * hexStringToBytes, which trims it first via trimText.
 */
package com.dranoro.bluetoothletool.util;

import android.location.Location;
import android.support.design.widget.TextInputEditText;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;

public class DataUtils {
    /**
     * Uppercase digit lookup indexed by a 4-bit value from 0 to 15.
     */
    private final static char[] hexDigits = "0123456789ABCDEF".toCharArray();
    private static String hexPattern = "^([A-F0-9]{2}-{1})+[A-F0-9]{2}$";
    private static String tagName = "TextUtils";

    /**
     * Expects "latitude;longitude", so "1.5;2.5" gives (1.5, 2.5); text without a semicolon
     * throws, while null falls back to fixed default coordinates.
     */
    public static LatLng parseLatLng(String latlon) {
        if (latlon != null) {
            return new LatLng(
                    Double.parseDouble(latlon.split(";")[0]),
                    Double.parseDouble(latlon.split(";")[1]));
        } else {
            return new LatLng(52.479761, 62.185661);
        }
    }

    public static String toHexPadded(int i, int digits){
        // Pads the lowercase hex with leading zeros to at least digits characters, so (10, 4)
        // gives "0x000a"; longer values are not cut.
        return "0x" + String.format("%" + Integer.toString(digits) + "s", Integer.toHexString(i)).replace(' ', '0');
    }

    public static String locationToString(Location location){
        if(location != null){
            return Double.toString(location.getLatitude()) + ";"
                    + Double.toString(location.getLongitude());
        } else {
            // A null location yields "0;0", which parseLatLng reads back as (0, 0).
            return "0;0";
        }
    }

    public static String getBooleanText(boolean value) {
        if (value) {
            return BLETApplication.getAppContext().getString(R.string.text_true);
        } else {
            return BLETApplication.getAppContext().getString(R.string.text_false);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF keeps negative bytes from sign-extending, so (byte)0xA0 becomes
            // 160 and indexes "A" and "0".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexDigits[v >>> 4];
            hexChars[j * 2 + 1] = hexDigits[v & 0x0F];
        }

        // Formatting data separator
        String hexString = "";
        for (int i = 0; i < hexChars.length; i++) {
            // A space follows every second character, including the last pair, so {0x1F, 0xA0}
            // gives "1F A0 " and an empty array gives "".
            if ((i % 2 == 1) && (i != 0)) {
                hexString += hexChars[i] + " ";
            } else {
                hexString += hexChars[i];
            }
        }

        return hexString;
    }

    public static boolean isHexChar(char character) {
        // Lowercase letters do not match.
        return ("" + character).matches("[0-9A-F]+");
    }

    public static boolean isTextEmpty(TextInputEditText textInputEditText) {
        // Whitespace-only text counts as empty.
        if (textInputEditText.getText().toString().trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Convert HEX String representation to byte[]
     *
     * @param string textInputEditText text
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String string) {

        string = trimText(string);
        int len = string.length();
        if (len == 0) {
            // Empty or whitespace-only input yields a single zero byte rather than an empty array.
            return new byte[]{0x0};
        }
        if(len == 1){
            // A lone digit is read as the low nibble, so "A" gives {0x0A}.
            string = "0" + string;
        }
        len = string.length();
        // An odd length above one gets a trailing zero, so "ABC" gives {0xAB, 0xC0}.
        byte[] data = new byte[(len + 1) / 2];
        if (string.length() % 2 != 0) {
            string += "0";
        }
        try {
            // two characters form the hex value.
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(string.charAt(i), 16) << 4)
                        + Character.digit(string.charAt(i + 1), 16));
            }
        } catch (Exception e) {
            Crashlytics.log("hexStringToByteArray Error "
                    + e + " string: " + string);
            // Any failure while parsing returns the same single zero byte as empty input.
            return new byte[]{0x0};
        }
        bytesToHex(data);
        return data;

    }

    /**
     * Convert String representation to byte[]
     *
     * @param string textInputEditText text
     * @return byte[]
     */
    public static byte[] dashedHexToBytes(String string) {
        // Each dash-separated piece contributes only its first byte, so "0A-FF" gives {0x0A, 0xFF}
        // and "ABCD-01" gives {0xAB, 0x01}.
        int dashes = string.split("-").length;
        byte[] bytes = new byte[dashes];
        for (int i = 0; i < string.split("-").length; i++) {
            bytes[i] = hexStringToBytes(string.split("-")[i])[0];
        }
        return bytes;
    }

    /**
     * Trim editext text
     *
     * @param string textInputEditText text
     * @return trimmed String
     */
    public static String trimText(String string) {
        return string.trim();
    }
}
