/*
 * Helpers for the fine or coarse location permission. They check it, request it from a fragment
 * with a capped number of retries, and send the user to app settings or, through a dialog, to the
 * system location settings. attempts is static, so the retry count is shared by every fragment and
 * lasts for the process, with no reset in this class.
 */
package com.dranoro.bluetoothletool.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;

public class LocationPermissions {

    /**
     * Counts request calls made when no rationale was due.
     */
    private static int attempts;

    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Starts the settings screen in a new task and keeps it out of history and the recents
        // list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    public static void requestLocationPermission(Fragment fragment) {
        if(!hasLocationPermission(fragment.getContext())){
            // When a rationale is due the request is always repeated; results reach the fragment's
            // onRequestPermissionsResult with request code 1.
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                fragment.requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            } else {
                // Request again only a limited number of times
                if(attempts < 3){
                    fragment.requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
                }
                // Counts even when no request was sent, so the first three such calls request and
                // every later one does nothing.
                attempts++;

            }
        }
    }

    public static boolean hasLocationPermission(Context context){
        if (context == null){
            return false;
        }
        // Either fine or coarse permission counts as granted; a null context counts as not
        // granted.
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showLocationDialog (Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(BLETApplication.getAppContext().getString(R.string.dialog_message_ask_location_permission))
                .setCancelable(false)
                .setPositiveButton(BLETApplication.getAppContext().getString(R.string.text_settings), (dialog, which) -> {
                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                })
                .setNegativeButton(BLETApplication.getAppContext().getString(R.string.text_no), (dialog, which) -> {
                    dialog.cancel();
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
