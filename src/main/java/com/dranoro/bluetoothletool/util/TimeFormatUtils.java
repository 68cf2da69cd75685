/*
 * Formats times as text: a local date-time stamp, and a localized "last seen" phrase that picks a
 * unit and a string variant from the elapsed time. formatLastSeen subtracts its argument from
 * SystemClock.elapsedRealtimeNanos. The argument must therefore come from that same clock, in
 * nanoseconds.
 */
package com.dranoro.bluetoothletool.util;

import android.os.SystemClock;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TimeFormatUtils {

    /**
     * Returns current timestamp with time and date
     *
     * @return yyyy-MM-dd kk:mm:ss date and time
     */
    public static String currentTimestamp() {
        // "kk" is the 1 to 24 hour field, so midnight prints as 24; the default locale and time
        // zone apply.
        return new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").format(Calendar.getInstance().getTime());
    }

    /**
     * Creates human readable time format for last device seen time
     *
     * @param lastSeenTime timestamp seen time
     * @return human readable time from last seen time
     */
    public static String formatLastSeen(long lastSeenTime) {
        // Last seen ... ago
        String lastSeen = BLETApplication.getAppContext().getString(R.string.last_seen);
        // Nanoseconds since the device was seen; 90,000,000,000 means 90 seconds.
        long lastSeenDiff = SystemClock.elapsedRealtimeNanos() - lastSeenTime;
        // Just Now
        if (TimeUnit.SECONDS.convert(lastSeenDiff, TimeUnit.NANOSECONDS) < 5) {
            lastSeen += BLETApplication.getAppContext().getString(R.string.last_seen_just_now);
            return lastSeen;
        }
        // Seconds
        long seconds = TimeUnit.SECONDS.convert(lastSeenDiff, TimeUnit.NANOSECONDS);
        if (seconds < 60) {
            long digit = seconds % 10;
            // Covers 5 to 59 seconds: only 22 to 24, 32 to 34, 42 to 44 and 52 to 54 take
            // last_seen_seconds_ago, so 23 uses it while 7 and 12 use the numerals string.
            if (digit > 1 && digit < 5 && seconds > 21) {
                lastSeen += seconds + " " + BLETApplication.getAppContext().getString(R.string.last_seen_seconds_ago);
                return lastSeen;
            } else {
                lastSeen += seconds + " " + BLETApplication.getAppContext().getString(R.string.last_seen_seconds_ago_numerals);
                return lastSeen;
            }
        }
        // Minutes
        long minutes = TimeUnit.MINUTES.convert(seconds, TimeUnit.SECONDS);
        if (minutes < 60) {
            if (minutes == 1) {
                lastSeen += minutes + " " + BLETApplication.getAppContext().getString(R.string.last_seen_minute_ago);
                return lastSeen;
            } else {
                long digit = minutes % 10;
                // Like seconds, but 2 to 4 also qualify, so 3 and 42 take last_seen_minutes_ago
                // while 13 and 50 take the numerals string.
                if (digit > 1 && digit < 5 && (minutes < 5 || minutes > 21)) {
                    lastSeen += minutes + " " + BLETApplication.getAppContext().getString(R.string.last_seen_minutes_ago);
                    return lastSeen;
                } else {
                    lastSeen += minutes + " " + BLETApplication.getAppContext().getString(R.string.last_seen_minutes_ago_numerals);
                    return lastSeen;
                }
            }
        }
        // Hours
        long hours = TimeUnit.HOURS.convert(minutes, TimeUnit.MINUTES);
        if (hours == 1) {
            lastSeen += hours + " " + BLETApplication.getAppContext().getString(R.string.last_seen_hour_ago);
            return lastSeen;
        } else {
            long digit = hours % 10;
            if (digit > 1 && digit < 5 && (hours < 5 || hours > 21)) {
                lastSeen += hours + " " + BLETApplication.getAppContext().getString(R.string.last_seen_hours_ago);
            } else {
                lastSeen += hours + " " + BLETApplication.getAppContext().getString(R.string.last_seen_hours_ago_numerals);
            }
        }
        return lastSeen;
    }
}
