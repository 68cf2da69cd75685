/*
 * Shapes typed text into the dashed 8-4-4-4-12 UUID layout and reports events to an
 * InputEventListener. An empty change such as a deletion is reported as invalid input, and so is a
 * non-hex final character. Source plus current text totalling 36 characters is reported as
 * reaching the maximum.
 */
package com.dranoro.bluetoothletool.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class UuidInputFilter implements InputFilter {
    private final String tag = getClass().getSimpleName();

    InputEventListener hexFilter;

    public UuidInputFilter(InputEventListener inputEventListener) {
        this.hexFilter = inputEventListener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        final char[] inputCharacters = new char[end - start];
        if (start == end) {
            hexFilter.onInvalidInput();
        } else if ((source + dest.toString()).length() == 36) {
            hexFilter.onMaxLength();
        }
        String input;
        try {
            TextUtils.getChars(source, start, end, inputCharacters, 0);
            input = new String(inputCharacters);
            if (input.length() < 1) {
                // An empty source returns "", leaving the deletion as requested.
                return "";
            } else {
                if (("" + input.charAt(input.length() - 1)).matches("[0-9a-fA-F]+")) {
                    // Dest lengths 8, 13, 18 and 23 are where a dash belongs, so typing "9" after
                    // "12345678" returns "-9".
                    if (dest.toString().length() == 8 ||
                    dest.toString().length() == 13 ||
                    dest.toString().length() == 18 ||
                    dest.toString().length() == 23) {
                        return "-" + input;
                    } else {
                        return input;
                    }
                } else {
                    // Only the last character is checked; if it is not hex it is dropped and the
                    // rest kept, still with a dash at a group boundary.
                    hexFilter.onInvalidInput();
                    if (dest.toString().length() == 8 ||
                            dest.toString().length() == 13 ||
                            dest.toString().length() == 18 ||
                            dest.toString().length() == 23) {
                        return "-" + input.substring(0, input.length() - 1);
                    } else {
                        return input.substring(0, input.length() - 1);
                    }
                }
            }
        } catch (NumberFormatException nfe) {
            hexFilter.onInvalidInput();
            hexFilter.onInvalidInput();
        }
        return null;


    }

    public interface InputEventListener {
        void onInvalidInput();

        void onMaxLength();
    }
}
