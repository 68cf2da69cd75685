/*
 * Wraps the system Bluetooth Low Energy scanner for a screen that wants raw scan results. The
 * constructor takes the adapter and LE scanner from the given BluetoothManager once. startScan
 * builds a new callback and low-power settings and starts an unfiltered scan. stopScan stops the
 * scan registered under that stored callback, so startScan has to run before stopScan. Each result
 * goes to the ScanListener as-is, and each failure goes to it as a localized message.
 */
package com.dranoro.bluetoothletool.screens.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;

import java.util.UUID;

public class BleScanner {

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    private boolean scanning = false;
    private ScanListener listener;
    private ScanCallback scanCallback;
    private static final UUID HID_SERVICE_UUID = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");
    private static final UUID HID_CONTROL_POINT_UUID = UUID.fromString("00002a4c-0000-1000-8000-00805f9b34fb");

    /**
     * The adapter and LE scanner are captured here once and are never refreshed, so later calls
     * use whatever scanner the adapter returned at construction time.
     */
    public BleScanner(BluetoothManager bluetoothManager, ScanListener listener) {
        this.bluetoothManager = bluetoothManager;
        bluetoothAdapter = bluetoothManager.getAdapter();
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        this.listener = listener;
    }



    /**
     * Creates instance of ScanCallback which will be responsible for handling actions taken on
     * results of Bluetooth Low Energy scanning
     * */
    private ScanCallback createScanCallback() {
        return new ScanCallback() {
            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);

                /* composing error message to show on error scan */
                String message = BLETApplication.getAppResources().getString(R.string.scan_failed_error_text);
                // The message is the base failure text with one suffix appended per known error
                // code; a code outside these four cases leaves only the base text, e.g.
                // SCAN_FAILED_INTERNAL_ERROR gives base text plus the internal-error suffix.
                switch (errorCode) {
                    case SCAN_FAILED_ALREADY_STARTED:
                        message += BLETApplication.getAppResources().getString(R.string.scan_failed_error_already_started);
                        break;
                    case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                        message += BLETApplication.getAppResources().getString(R.string.scan_failed_error_app_registration);
                        break;
                    case SCAN_FAILED_INTERNAL_ERROR:
                        message += BLETApplication.getAppResources().getString(R.string.scan_failed_error_internal_error);
                        break;
                    case SCAN_FAILED_FEATURE_UNSUPPORTED:
                        message += BLETApplication.getAppResources().getString(R.string.scan_failed_error_unsupported);
                        break;
                }

                /* passing error message to the listener */
                listener.onScanFailed(message);
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                /* handling results after finding a device */
                listener.onScanResult(result);
            }
        };
    }

    private ScanSettings createScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();

        // Low-power mode trades how often advertisements are reported for battery use.
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);

        return builder.build();
    }

    public void startScan() {
        /* registering callback for scan */
        scanCallback = createScanCallback();

        // A null filter list reports every advertising device to the listener. Each call
        // overwrites scanCallback, so stopScan can only stop the scan started by the most recent
        // startScan.
        leScanner.startScan(null, createScanSettings(), scanCallback);
    }

    public void stopScan() {
        /* stop scanning if Bluetooth is enabled */
        if (bluetoothAdapter.isEnabled()) {
            leScanner.stopScan(scanCallback);
        }
    }

    // region LISTENERS & INTERFACES

    public interface ScanListener {
        /**
         * Receives every result the unfiltered scan reports, including repeated advertisements
         * from the same device.
         */
        void onScanResult(ScanResult scanResult);
        /**
         * Receives the composed text from onScanFailed, never the raw error code.
         */
        void onScanFailed(String errorMsg);
    }

    // endregion
}
