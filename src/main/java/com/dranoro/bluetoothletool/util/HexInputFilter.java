/*
 * Keeps an edit field's text as uppercase hex pairs joined by dashes, such as "0A-1B-C". filter
 * stores the current field text in dest, which every helper reads, so it must run before them. A
 * single typed character goes through prefixSeparator. Longer input, such as a paste, is cleaned
 * by filterHexDigits and split by formatHexPairs or formatHexOffsetPairs, depending on how the
 * existing text ends. correctMultipleInput then checks the combined result. Only dest's length and
 * last characters are consulted, never the edit position.
 */
package com.dranoro.bluetoothletool.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.crashlytics.android.Crashlytics;

public class HexInputFilter implements InputFilter {
    private final String tag = getClass().getSimpleName();
    /**
     * Field text before the edit, replaced on each filter call.
     */
    private Spanned dest;

    /**
     * Add dash sign (-) before input when a new pair starts
     *
     * @param input new digits
     * @return corrected input
     */
    private String prefixSeparator(String input) {
        if (input.matches("[0-9A-F]+")) {
            // A dash is due when dest ends a full pair: "0A" has length 2, so typing "B" returns
            // "-B" and the text becomes "0A-B". At length 4 ("0A-B") the check fails, so "C" is
            // returned as is.
            if (((dest.length() + 1) % 3) == 0) {
                return "-" + input;
            } else {
                return input;
            }
        }
        // Non-hex characters are dropped by returning an empty replacement.
        return "";
    }

    /**
     * Remove non-hexadecimal digits from input
     *
     * @param input new deigits
     * @return corrected input
     */
    private String filterHexDigits(String input) {
        String filteredInput = input.toUpperCase();
        String filteredInputString = "";

        for (int i = 0; i < filteredInput.length(); i++) {
            String temp = filteredInput.charAt(i) + "";
            if (temp.matches("[0-9A-F]+")) {
                filteredInputString += filteredInput.charAt(i);
            }
        }
        if (filteredInputString.matches("[0-9A-F]+")) {
            return filteredInputString;
        } else {
            return "";
        }

    }

    /**
     * Correct multiple input
     *
     * @param input pasted text
     * @return corrected input
     */
    private String correctMultipleInput(String input) {
        try {
            String result = "";
            if (!dest.toString().isEmpty()) {
                // If dest ends in a full pair, the paste needs a leading dash. If dest ends in one
                // digit, the first pasted digit completes that pair, so dest "0A-1" plus paste
                // "bcd" gives "B-CD", making "0A-1B-CD".
                if (dest.length() > 1 && dest.toString().substring(dest.length() - 2, dest.length()).matches("[0-9A-F]+")) {
                    result = "-" + (formatHexPairs(filterHexDigits(input)));
                } else if (dest.toString().substring(dest.length() - 1, dest.length()).matches("[0-9A-F]+")) {
                    result = formatHexOffsetPairs(filterHexDigits(input));
                } else if (dest.toString().charAt(dest.length() - 1) == '-') {
                    result = formatHexPairs(filterHexDigits(input));
                }
            } else {
                result += (formatHexPairs(filterHexDigits(input)));
            }
            // The combined text must be whole pairs, pairs with a trailing single digit, or end in
            // a dash; anything else rejects the paste with "".
            if (!(dest + result).matches("^([A-F0-9]{2}-{1})+[A-F0-9]{2}$") &&
                    !(dest + result).matches("^([A-F0-9]{1}-{1})*([A-F0-9]{2}-{1})*[A-F0-9]{1,2}$")) {
                if ((dest + result).matches("^([A-F0-9]{2}-{1})+$")) {
                    return result;
                }
                result = "";
            }
            return result;

        } catch (Exception e) {
            Crashlytics.log(getClass().getName() + " hexadecimalStringMultipleInputCorrection error: " + input);
            // Any exception rejects the whole paste.
            return "";
        }

    }

    /**
     * Format pasted data to hex
     *
     * @param input pasted input
     * @return formatted input
     */
    public String formatHexPairs(String input) {
        String result = "";
        for (int i = 0; i < input.length(); i += 1) {
            // A dash follows each odd index except the last, so "ABCDE" gives "AB-CD-E"; empty
            // input fails the pattern and yields "".
            if ((i % 2 == 1) && ((input.length() - 1) != i)) {
                result += input.charAt(i) + "-";
            } else {
                result += input.charAt(i);
            }
        }
        if (result.matches("^([A-F0-9]{1}-{1})*([A-F0-9]{2}-{1})*[A-F0-9]{1,2}$")) {
            return result;
        }
        return "";
    }

    /**
     * Used to format text with first digit before dash separator
     *
     * @param input pasted text
     * @return formatted input
     */
    public String formatHexOffsetPairs(String input) {
        String result = "";
        for (int i = 0; i < input.length(); i += 1) {
            // Dashes follow even indexes instead, so the first character stands alone: "BCD" gives
            // "B-CD".
            if ((i % 2 == 0) && ((input.length() - 1) != i)) {
                result += input.charAt(i) + "-";
            } else {
                result += input.charAt(i);
            }
        }
        if (result.matches("^([A-F0-9]{1}-{1})*([A-F0-9]{2}-{1})*[A-F0-9]{1,2}$")) {
            return result;
        }
        return "";
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        this.dest = dest;
        // Upper-casing here lets typed lowercase letters pass the uppercase-only patterns in the
        // helpers.
        CharSequence sourceUppercase = source.toString().toUpperCase();

        if (sourceUppercase.toString().length() == 1) {
            return prefixSeparator(sourceUppercase.toString());
        } else if (sourceUppercase.toString().length() > 1) {
            return correctMultipleInput(sourceUppercase.toString());
        } else {
            // An empty source, as on deletion, returns null, which InputFilter treats as accepting
            // the change unaltered.
            return null;
        }
    }
}
