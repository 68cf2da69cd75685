/*
 * Runs as a foreground service that keeps scanning for BLE advertisements and reacts when an
 * advertiser's address matches a device saved for notifications. onCreate wires up Bluetooth, the
 * database and the notification helper, then posts a notification with Stop and Pause buttons and
 * starts scanning. The buttons send action intents back to onStartCommand, which toggles
 * scanEnabled, swaps the button set, and starts or stops the scan. Each accepted result goes
 * through handleScanResult, which keeps the latest result per matched address, notifies on a saved
 * device's first sighting, and refreshes the paired device's last-seen text.
 */
package com.dranoro.bluetoothletool.screens.scanner;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.notification.NotificationEntity;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.notifications.NotificationHelper;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;
import com.dranoro.bluetoothletool.util.TimeFormatUtils;

import java.util.ArrayList;

public class BluetoothScannerService extends Service {

    private NotificationHelper notificationHelper;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    private AppDatabase database;
    private TutorialSettings settings;

    /**
     * Filled once in initDependencies; positions returned by indexOfSavedDevice are indexes into
     * this list and are passed straight to showNotification.
     */
    private ArrayList<NotificationEntity> savedDevices;
    /**
     * Holds at most one result per address, and only for addresses that matched a saved device;
     * entries are replaced but never removed while the service lives.
     */
    private ArrayList<ScanResult> scanResults;
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;

    private NotificationCompat.Action stopAction;
    private NotificationCompat.Action pauseAction;
    private NotificationCompat.Action playAction;
    private ScanCallback scanCallback;
    private ArrayList<NotificationCompat.Action> playingActions;
    private ArrayList<NotificationCompat.Action> pausedActions;

    /**
     * Set in onCreate and startForegroundMode, cleared in onDestroy and stopForegroundMode; static
     * so it can be read without a service instance.
     */
    public static boolean running = false;
    private final String tag = this.getClass().getSimpleName();
    /**
     * Checked inside the scan callback, so results delivered after a pause or stop request are
     * dropped even if the platform still reports them.
     */
    private boolean scanEnabled = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only driven by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        running = true;

        /* setting up dependencies */
        settings = new TutorialSettings(this);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        database = AppDatabase.getInstance(this);
        scanResults = new ArrayList<>();

        // initDependencies must run after database is set and before buildNotification, which
        // needs notificationBuilder; createNotificationActions must also precede it because
        // buildNotification installs playingActions.
        initDependencies();
        createNotificationActions();

        // The first notification shows the playing button set (Stop, Pause), matching the scan
        // started just below.
        startForeground(notificationHelper.nextNotificationId(), buildNotification());

        // Scanning begins as soon as the service is created, without waiting for any start intent.
        startScan();
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy: ");
        running = false;
        // Stops the scan registered with the current callback before the service goes away.
        stopScan();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent is ignored and the current scan state is left unchanged.
            switch (intent.getAction()) {
                // Re-enables results and restarts the scan; startScan stops any running scan
                // first, so repeating this action does not stack scans.
                case "ACTION_START_FOREGROUND_SERVICE":
                    scanEnabled = true;
                    startForegroundMode();
                    Toast.makeText(getApplicationContext(), R.string.toast_foreground_service_started,
                            Toast.LENGTH_LONG).show();
                    break;
                // Full teardown: notifications are cancelled, scanning stops and the service stops
                // itself.
                case "ACTION_STOP_FOREGROUND_SERVICE":
                    scanEnabled = false;
                    stopForegroundMode();
                    Toast.makeText(getApplicationContext(), R.string.toast_foreground_service_stopped,
                            Toast.LENGTH_LONG).show();
                    break;
                // Play and Pause keep the service in the foreground and only swap the
                // notification's buttons and start or stop scanning.
                case "ACTION_PLAY":
                    scanEnabled = true;
                    startForegroundWithActions(playingActions);
                    startScan();
                    break;
                case "ACTION_PAUSE":
                    scanEnabled = false;
                    startForegroundWithActions(pausedActions);
                    stopScan();
                    break;
            }
        }
        // START_NOT_STICKY: if the system kills the service it is not recreated until a new start
        // intent arrives.
        return Service.START_NOT_STICKY;
    }

    private void startForegroundMode() {
        scanEnabled = true;
        startScan();
        Log.d(tag, "startForegroundService: " + (settings == null));
        running = true;
        Log.d(tag, "startForegroundService: ");
    }

    private void stopForegroundMode() {
        // Order matters: results are gated off before the scan stops, then the foreground
        // notification is removed and stopSelf leads to onDestroy, which calls stopScan again
        // behind its own guard.
        notificationHelper.cancelAll();
        scanEnabled = false;
        stopScan();
        stopForeground(true);
        running = false;
        stopSelf();
    }

    void initDependencies() {
        // Saved devices are loaded once, so devices saved later are not matched until the service
        // is recreated. The cast throws ClassCastException unless findAll returns an ArrayList.
        savedDevices = (ArrayList<NotificationEntity>) database.notificationDao().findAll();
        notificationHelper = new NotificationHelper(this, (NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        notificationBuilder = new NotificationCompat.Builder(this, "3");
    }

    /**
     * position must be a valid index into savedDevices, as returned by indexOfSavedDevice.
     */
    public void showNotification(int position) {
        notificationHelper.showNotification(savedDevices.get(position));
    }

    /**
     * Example with saved addresses [A, B]: the first result from B gives resultIndex -1 and
     * savedIndex 1, so it is stored and B's notification shows; a later result from B gives
     * resultIndex 0, so it only replaces the stored entry with no new notification; a result from
     * C matches neither and is not stored.
     */
    public void handleScanResult(ScanResult scanResult) {
        int resultIndex = indexOfAddress(scanResult.getDevice().getAddress());
        int savedIndex = indexOfSavedDevice(scanResult);

        if (resultIndex >= 0) {
            scanResults.set(resultIndex, scanResult);
        } else if (savedIndex > -1){
            scanResults.add(scanResult);
            showNotification(savedIndex);
        }

        // Runs for every accepted result, matched or not, so any paired device seen nearby gets
        // its last-seen text refreshed.
        updateLastSeen(scanResult);
    }

    /**
     * Finds the index of specified address in the list of scan results
     * @return index from 0 to length -1 or -1 if no matching address was found
     */
    private int indexOfAddress(String deviceAddress) {
        // Linear search comparing addresses with exact string equality; the first match wins.
        for (int i = 0; i < scanResults.size(); i++) {
            if (scanResults.get(i).getDevice().getAddress().equals(deviceAddress)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfSavedDevice(ScanResult scanResult) {
        String deviceAddress = scanResult.getDevice().getAddress();
        for (int i = 0; i < savedDevices.size(); i++) {
            // The scanned address is the receiver of equals, so a saved entry with a null address
            // simply does not match.
            if (deviceAddress.equals(savedDevices.get(i).getAddress())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs a database lookup for every scan result. A match is rewritten with the same name,
     * address and location, and the last-seen label followed by the current timestamp.
     */
    public void updateLastSeen(ScanResult scanResult) {
        String address = scanResult.getDevice().getAddress();
        PairedDevice device = database.profileDao().findByAddress(address);
        if (device != null) {
            // update lastSeen field for device that has been found
            database.profileDao().update(new PairedDevice(device.getAddress(),
                    device.getName(),
                    BLETApplication.getAppResources().getString(R.string.last_seen)
                            + TimeFormatUtils.currentTimestamp(), device.getCoordinates()));
        }
    }

    void showToast(final String message) {
        // The toast is posted to the main looper because scan callbacks are not guaranteed to
        // arrive on the UI thread.
        if (getApplicationContext() != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    void startForegroundWithActions(ArrayList<NotificationCompat.Action> actions) {
        // Reuses the builder configured in buildNotification, so only the action buttons change
        // while the title, icon and content intent stay the same.
        notificationBuilder.mActions = actions;
        notification = notificationBuilder.build();
        startForeground(notificationHelper.nextNotificationId(), notification);
    }

    void createNotificationActions() {
        Intent stopIntent = new Intent(this, BluetoothScannerService.class);
        stopIntent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
        // All three PendingIntents use request code 0, but their intents differ by action, so the
        // system keeps them as separate PendingIntents instead of merging them.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);
        stopAction = new NotificationCompat.Action(R.drawable.ic_action_close, "Stop", stopPendingIntent);

        Intent pauseIntent = new Intent(this, BluetoothScannerService.class);
        pauseIntent.setAction("ACTION_PAUSE");
        PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
        pauseAction = new NotificationCompat.Action(R.drawable.ic_action_pause, "Pauses", pausePendingIntent);

        Intent playIntent = new Intent(this, BluetoothScannerService.class);
        playIntent.setAction("ACTION_PLAY");
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, 0);
        playAction = new NotificationCompat.Action(R.drawable.ic_action_play, "Play", playPendingIntent);

        createActionLists();
    }

    /**
     * In both lists Stop is first and the toggle button is second, so switching lists keeps the
     * button positions stable.
     */
    void createActionLists() {
        playingActions = new ArrayList<>();
        pausedActions = new ArrayList<>();

        pausedActions.add(stopAction);
        pausedActions.add(playAction);

        playingActions.add(stopAction);
        playingActions.add(pauseAction);
    }

    public Notification buildNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new copy when the notification is tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        TaskStackBuilder
                .create(this)
                .addNextIntentWithParentStack(intent);

        // FLAG_UPDATE_CURRENT lets repeated builds reuse the existing PendingIntent and update its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder
                .setContentTitle(BLETApplication.getAppResources().getString(R.string.service_notification_scanning_saved))
                .setSmallIcon(R.drawable.ic_icon_bluetooth)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setDefaults(0)
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView())
                .mActions = playingActions;

        return notificationBuilder.build();
    }

    /**
     * The null filter list reports every advertising device, and matching is done in
     * handleScanResult. Each call first stops the scan that scanCallback holds, so only one scan
     * runs and stopScan stops it.
     */
    public void startScan() {
        stopScan();
        /* registering callback for scan */
        scanCallback = createScanCallback();

        /* preparing settings for scan */
        ScanSettings scanSettings = createScanSettings();

        // A failure to start is logged with whether the callback and settings were null and is
        // shown as a toast; the service keeps running and scanEnabled is not changed.
        try {
            /* starting scanning for advertising Bluetooth Low Energy devices */
            leScanner.startScan(null, scanSettings, scanCallback);
        } catch (Exception e) {
            Crashlytics.log(getClass().getSimpleName()
                    + " startScanning scanCallback null " + (scanCallback == null)
                    + " scanSettings null" + (scanSettings == null)
                    + "  error " + e.getMessage());
            Toast.makeText(this,
                    "There was a problem starting BLE scan",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void stopScan() {
        /* stop scanning if the scanner and callback exist and Bluetooth is enabled */
        if (leScanner != null && scanCallback != null
                && bluetoothAdapter.isEnabled()) {
            Log.d(tag, "stopScanning: ");
            leScanner.stopScan(scanCallback);
        }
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
                String message = BLETApplication.getAppResources().getString(R.string.service_scan_failed_error_text);
                // Same composition as the screen scanner but with the service's base text; an
                // unknown code yields only that base text.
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

                /* showing toast with error message */
                showToast(message);
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                /* handling results after finding a device */
                if (scanEnabled) {
                    handleScanResult(result);
                }
            }
        };
    }

    private ScanSettings createScanSettings() {
        // Low-power mode keeps battery use down for a scan that runs in the background for long
        // periods.
        return new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .build();
    }
}
