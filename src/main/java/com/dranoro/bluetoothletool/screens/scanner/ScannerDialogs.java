/*
 * Builds two static dialogs on a caller-supplied Activity, each with a confirming button and a
 * cancel button, and shows them immediately. The location dialog explains location use and, on
 * confirm, sends the user to the app's settings page through LocationPermissions. The delete
 * dialog only asks for confirmation and passes it to a ConfirmListener, so the caller carries out
 * the actual deletion. Cancelling either dialog just cancels it and triggers no other action.
 */
package com.dranoro.bluetoothletool.screens.scanner;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.util.LocationPermissions;

public class ScannerDialogs {

    /**
     * Explains why location is used and offers to open the settings
     */
    public static void showLocationPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(BLETApplication.getAppResources().getString(R.string.title_use_location_explanation))
                .setMessage(BLETApplication.getAppResources().getString(R.string.message_use_location_explanation))
                .setPositiveButton(BLETApplication.getAppResources().getString(R.string.text_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog does not request the permission itself; the user has to grant
                        // it on the settings screen that opens here.
                        LocationPermissions.openAppSettings(activity);
                    }
                })
                .setNegativeButton(BLETApplication.getAppResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel dismisses the dialog; no cancel listener is set, so nothing else
                        // runs.
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Warning dialog to confirm if user wants to clear all found devices records
     */
    public static void showDeleteConfirmDialog(final Activity activity, final ConfirmListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_found_devices_warning_delete)
                .setMessage(R.string.dialog_message_found_devices_warning_delete)
                .setPositiveButton(BLETApplication.getAppResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check, so callers must pass a non-null
                        // ConfirmListener.
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(BLETApplication.getAppResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public interface ConfirmListener {
        /**
         * Called only when the user taps the confirming button; cancelling or dismissing the
         * dialog never calls it.
         */
        void onConfirm();
    }
}
