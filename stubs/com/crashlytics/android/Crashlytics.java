// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics/Fabric crash reporting), which is not
// served here. Only the member the app calls: log(String), written to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    /** Writes msg to the Android log (tag "Crashlytics"); a null message is logged as "null". */
    public static void log(String msg) {
        // This only logs; the real log(String) keeps the message for the next crash report and
        // does not write it to logcat.
        Log.i(TAG, String.valueOf(msg));
    }
}
