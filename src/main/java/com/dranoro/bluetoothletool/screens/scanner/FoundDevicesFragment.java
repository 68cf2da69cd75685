/*
 * Lists nearby BLE devices found by the scanner. The user can start and stop scanning from a
 * floating button, sort the list from the options menu, clear it after confirming and open a
 * device's details. onCreate registers two broadcast receivers on the activity and, when Bluetooth
 * is on, builds a BleScanner whose results flow into the adapter's addItem and the view model's
 * onDeviceFound. A click checks location permission, the location setting and Bluetooth in that
 * order before toggling scanning; scanEnabled, which the Bluetooth receiver and the location
 * handlers also set, decides whether the next click starts or stops. Location provider changes
 * trigger a settings check that either refreshes the location or shows a resolution dialog.
 */
package com.dranoro.bluetoothletool.screens.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.base.BaseViewModel;
import com.dranoro.bluetoothletool.base.ViewModelFragment;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.location.LocationHelper;
import com.dranoro.bluetoothletool.screens.location.LocationProviderReceiver;
import com.dranoro.bluetoothletool.screens.scanner.info.DeviceInfoActivity;
import com.dranoro.bluetoothletool.screens.scanner.info.model.ScanResultInfo;
import com.dranoro.bluetoothletool.util.DataUtils;
import com.dranoro.bluetoothletool.util.LocationPermissions;

/**
 * Class responsible for holding found devices list
 */
public class FoundDevicesFragment extends ViewModelFragment {

    private RecyclerView recyclerView;
    private FoundDevicesAdapter adapter;
    /**
     * Package-visible so FoundDevicesFragmentMembersInjector can assign it; onCreate already calls
     * it, so it must be set before then.
     */
    FoundDevicesViewModel viewModel;
    private TextView  emptyText;
    private TextView  emptyTitle;
    private FloatingActionButton fab;
    /**
     * Inflated once and reused by later onCreateView calls, so the list and its adapter survive
     * view recreation.
     */
    private View rootView;
    private MainActivity activity;
    /**
     * Guards setupRecyclerView so the adapter and divider are added only once per fragment
     * instance.
     */
    private boolean listSetup = false;
    /**
     * When true, the next FAB click starts scanning; when false, it stops. The Bluetooth receiver,
     * handleLocationResolution and resetScanButton also move it.
     */
    private boolean scanEnabled = true;
    /**
     * Counts denied location permission results; only the first denial shows the explanation
     * dialog.
     */
    private int permissionRequests = 0;
    private final String tag = getClass().getSimpleName();
    private LocationManager locationManager;
    /**
     * Set once a resolution dialog has been started; onLocationEnabled clears it, so only one
     * dialog shows until location is confirmed on.
     */
    private boolean resolutionShown = false;
    /**
     * Set when a click found Bluetooth off; the receiver's STATE_ON branch then starts the scan
     * that click asked for.
     */
    private boolean waitingForBluetooth = false;
    private LocationProviderReceiver locationReceiver;

    //broadcast receiver to obtain BT adapter state to procceed action
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as ERROR, which matches no case and changes nothing.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        // Bluetooth went off, so the user is asked to turn it back on.
                        showEnableBluetoothDialog();
                        scanEnabled = false;
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        scanEnabled = true;
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // A fresh scanner is built and handed to the view model each time the
                        // adapter comes on.
                        createBleScanner();
                        scanEnabled = true;
                        if (waitingForBluetooth) {
                            // The waiting click's scan starts now, so the button shows pause and
                            // the next click stops it.
                            viewModel.startScanning();
                            fab.setImageResource(R.drawable.ic_action_pause);
                            scanEnabled = false;
                            waitingForBluetooth = false;
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        // While Bluetooth turns off, the button returns to its idle scan icon and
                        // the next click tries to start.
                        scanEnabled = true;
                        fab.setImageResource(R.drawable.ic_action_scan);
                        break;
                }
            }
        }
    };


    /**
     * False both when the device has no Bluetooth adapter and when the adapter is off.
     */
    private boolean isBluetoothEnabled(){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) { // device does not support Bluetooth
            return false;
        }else {
            if (!bluetoothAdapter.isEnabled()) {
                return false;
            }else {
                return true;
            }
        }
    }


    /**
     * The first failing check ends the click: no permission requests it, location off shows the
     * location dialog, and Bluetooth off shows the enable dialog and leaves the scan to the
     * receiver. Scanning toggles only when all three checks pass.
     */
    private void onFabClick() {
        if (LocationPermissions.hasLocationPermission(activity)) {
            if (viewModel.isGpsEnabled()) {
                if (isBluetoothEnabled()){
                    if (scanEnabled) {
                        Log.d(tag, "onFabClick: is bacgroundScanEnabled "+viewModel.isBackgroundScanEnabled() );
                        // With background scan on, starting a scan also starts
                        // BluetoothScannerService as a foreground service with this action.
                        if (viewModel.isBackgroundScanEnabled()) {
                            Intent serviceIntent = new Intent(activity, BluetoothScannerService.class);
                            serviceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
                            ContextCompat.startForegroundService(activity, serviceIntent);
                        }

                        fab.setImageResource(R.drawable.ic_action_pause);
                        viewModel.startScanning();
                        emptyText.setText(getString(R.string.fragment_found_list_emtpy_text_scann_on));
                    } else {
                        fab.setImageResource(R.drawable.ic_action_scan);
                        viewModel.stopScanning();
                        waitingForBluetooth = false;
                        emptyText.setText(getString(R.string.fragment_found_list_emtpy_text_scann_off));
                    }
                    // Flipped after either branch, so start and stop alternate on successive
                    // clicks.
                    scanEnabled = !scanEnabled;
                } else {
                    showEnableBluetoothDialog();
                    // If the user then enables Bluetooth, the STATE_ON branch sees this flag and
                    // starts the scan.
                    waitingForBluetooth = true;
                }
            }else{
                //location request
                showEnableLocationDialog();
            }
        } else {
            LocationPermissions.requestLocationPermission(this);
        }
    }


    private void showEnableLocationDialog() {
        LocationPermissions.showLocationDialog(activity);
    }

    /**
     * Builds the adapter with callbacks that toggle the empty-state texts, open device details,
     * warn when sorting fails and show the row tutorial, then attaches it with a vertical layout
     * and dividers.
     */
    private void setupRecyclerView()
    {
        adapter = new FoundDevicesAdapter(new FoundDevicesAdapter.AdapterListener() {
            @Override
            public void onDeviceClicked(ScanResult result) {
                openDeviceInfo(result);
            }

            @Override
            public void onListNotEmpty() {
                emptyText.setVisibility(View.INVISIBLE);
                emptyTitle.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onListEmpty() {
                emptyText.setVisibility(View.VISIBLE);
                emptyTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSortUnavailable() {
                Toast.makeText(activity, R.string.cannot_sort_items, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFirstItemShown(View v) {
                //Listening for recyclerView item to show tutorial
                if (viewModel.isDeviceShowcaseEnabled()) {
                    showDeviceShowcase(v, BLETApplication.getAppContext().getString(R.string.tutorial_text_device_found),BLETApplication.getAppContext().getString(R.string.showcase_sub_text_recyclerview_item));
                    // Clearing the flag right after showing keeps the tutorial from repeating on
                    // later first rows.
                    viewModel.setDeviceShowcaseEnabled(false);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration itemDecor = new DividerItemDecoration(activity, linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecor);

    }

    public static FoundDevicesFragment newInstance() {
        return new FoundDevicesFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        // Only the first call inflates; later calls reuse the view but reattach the click listener
        // and look up the empty-state texts again.
        if (rootView == null) {
            rootView = inflater.inflate(
                R.layout.fragment_found_devices, container, false);
        }

         fab = rootView.findViewById(R.id.fab);
         fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFabClick();
            }
        });

        emptyText = rootView.findViewById(R.id.textview_found_list_empty_text);
        emptyTitle = rootView.findViewById(R.id.textview_found_list_empty_title);

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; a denial shows the explanation dialog the first time and
        // is just counted after that.
        switch (requestCode) {
            case 1:

                if (!LocationPermissions.hasLocationPermission(activity)) {
                    if (permissionRequests < 1) {
                        ScannerDialogs.showLocationPermissionDialog(activity);
                        }
                    permissionRequests++;
                }
                break;
        }
    }


    /**
     * Sends the ScanResult as "result" and the last known location, turned into a string by
     * DataUtils, as "location".
     */
    public void openDeviceInfo(ScanResult result)
    {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("location", DataUtils.locationToString(viewModel.getLastLocation()));
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be MainActivity; any other host fails this cast.
        activity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewModel must already be injected, since the location provider is set on it here; the
        // options menu supplies the sort and delete items.
        super.onCreate(savedInstanceState);
        LocationPermissions.requestLocationPermission(this);
        setHasOptionsMenu(true);

        viewModel.setLocationProvider(new LocationHelper(activity));

        // Each change of location providers reruns the location settings check.
        locationReceiver = new LocationProviderReceiver(new LocationProviderReceiver.Callback() {
            @Override
            public void onProvidersChanged() {
                requestLocationSettings();
            }
        });

        // Both receivers are registered on the activity. They are unregistered in onDetach(), which
        // tolerates a failed unregister.
        activity.registerReceiver(bluetoothStateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        activity.registerReceiver(locationReceiver,
                new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        // With Bluetooth off the scanner is not built here; the receiver builds it on STATE_ON.
        if (!isBluetoothEnabled()) {
            showEnableBluetoothDialog();
        } else {
            createBleScanner();
        }

        if (LocationPermissions.hasLocationPermission(activity)){
            LocationPermissions.requestLocationPermission(this);
        }

        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.scanner_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Found in the reused root view, so it is the same RecyclerView that got the adapter on
        // the first call.
        recyclerView = view.findViewById(R.id.rec);

        if (!listSetup)
        {
            setupRecyclerView();
            listSetup = !listSetup;
        }

        // A recreated view may already have rows, and onListNotEmpty fires only from addItem, so
        // the empty texts are hidden here.
        if (adapter.getItemCount() > 0){
            emptyText.setVisibility(View.INVISIBLE);
            emptyTitle.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The showcase is stored in the activity's popupDialog so onPause can hide it.
     */
    public void showFabShowcase(View v, String main, String sub){
        activity.popupDialog = new FancyShowCaseView.Builder(activity)
                .focusOn(v)
                .customView(R.layout.showcase_layout_fab_focused, (showcaseView) -> {
                    TextView mainText = showcaseView.findViewById(R.id.tvMain);
                    TextView subText = showcaseView.findViewById(R.id.tvSub);
                    mainText.setText(main);
                    subText.setText(sub);
                })
                .build();
        activity.popupDialog.show();
    }


    /**
     * Returns the button to idle, stopping the scan only when Bluetooth is on, then starts the
     * system resolution dialog with request code 1 unless one was already shown.
     */
    public void  handleLocationResolution(Status status) {
        try {
            fab.setImageResource(R.drawable.ic_action_scan);

            if (isBluetoothEnabled()) {
                viewModel.stopScanning();
                waitingForBluetooth = false;
            }

            scanEnabled = true;
            if (!resolutionShown) {
                status.startResolutionForResult(activity, 1);
                resolutionShown = !resolutionShown;
            }

        } catch (IntentSender.SendIntentException e) {
            // If the intent fails, resolutionShown stays false, so the next RESOLUTION_REQUIRED
            // tries again.
            Log.i(tag, "PendingIntent unable to execute request: " + e.getMessage());
        }
    }


    /**
     * Sort items reorder the adapter in place, and delete clears it only after confirmation; the
     * super result is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            case R.id.menu_found_sort_rssi:
                adapter.sortByRssi();
                break;

            case R.id.menu_found_sort_az:
                adapter.sortByName();
                break;

            case R.id.menu_found_sort_za:
                adapter.sortByNameDescending();
                break;

            case R.id.menu_found_sort_time:
                adapter.sortByTime();
                break;

            case R.id.menu_found_delete:
                ScannerDialogs.showDeleteConfirmDialog(activity, new ScannerDialogs.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // clear also calls onListEmpty, which shows the empty-state texts again.
                        adapter.clear();
                    }
                });
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    public FoundDevicesViewModel getFoundDevicesViewModel() {
        return viewModel;
    }

    /**
     * Checks the location settings and routes the outcome: SUCCESS goes to onLocationEnabled,
     * RESOLUTION_REQUIRED goes to handleLocationResolution, and any other status does nothing.
     */
    public void requestLocationSettings(){
        try {
            // A new client is built and connected on each call; the result callback disconnects
            // it.
            GoogleApiClient googleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            // The settings to satisfy are high accuracy with a 10-second interval and a 5-second
            // fastest interval.
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(10000L);
            locationRequest.setFastestInterval(5000L);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            // Asks for the settings dialog to always be offered when a resolution is needed.
            builder.setAlwaysShow(true);

            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult locationSettingsResult) {
                    googleApiClient.disconnect();
                    final Status status = locationSettingsResult.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            onLocationEnabled();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            handleLocationResolution(status);
                            break;
                    }
                }
            });

        }catch (Exception e)
        {
            Log.d(tag, "askEnableLocation2: "+e.getMessage());
            // Any failure while setting up the check stops scanning and returns the button to
            // idle.
            resetScanButton();
        }
    }

    /**
     * Clears resolutionShown so a later change may show the dialog again, refreshes the view
     * model's location and reenables the button.
     */
    public void onLocationEnabled() {
        resolutionShown = false;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        viewModel.updateLocation(locationManager);
        fab.setEnabled(true);
    }

    /**
     * Idle state: no scan, no pending Bluetooth wait, and the next click starts scanning.
     */
    public void resetScanButton() {
        viewModel.stopScanning();
        waitingForBluetooth = false;
        scanEnabled = true;
        fab.setImageResource(R.drawable.ic_action_scan);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Yes asks the adapter to enable, and
     * the outcome arrives later through bluetoothStateReceiver; without an adapter, Yes only shows
     * a toast.
     */
    public void showEnableBluetoothDialog() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        AlertDialog.Builder builder
                = new AlertDialog.Builder(activity)
                .setMessage(BLETApplication.getAppContext().getString(R.string.message_ask_enable_bluetooth_explanation))
                .setCancelable(false)
                .setPositiveButton(BLETApplication.getAppContext().getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (bluetoothAdapter != null) {
                            bluetoothAdapter.enable();
                        } else {
                            Toast.makeText(activity, R.string.bluetooth_adapter_enable_problem, Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(BLETApplication.getAppContext().getString(R.string.text_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * The listener reads adapter at each result, so results reach whatever adapter
     * setupRecyclerView created; each result is tagged with the last known location string.
     */
    public void createBleScanner() {
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BleScanner scanner = new BleScanner(bluetoothManager, new BleScanner.ScanListener() {
            @Override
            public void onScanResult(ScanResult scanResult) {
                adapter.addItem(new ScanResultInfo(scanResult, DataUtils.locationToString(viewModel.getLastLocation())));

                viewModel.onDeviceFound(scanResult);
            }

            @Override
            public void onScanFailed(String reason) {
                // Scan failures are shown as a long toast with the scanner's reason text.
                Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();

            }
        });
        viewModel.setBleScanner(scanner);
    }


    /**
     * Like the button showcase but with a rounded rectangle of radius 90 around the row.
     */
    public void showDeviceShowcase(View v, String main, String sub){
        activity.popupDialog = new FancyShowCaseView.Builder(activity)
                .focusOn(v)
                .roundRectRadius(90)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .customView(R.layout.showcase_layout_fab_focused, (showcaseView) -> {
                    TextView mainText = showcaseView.findViewById(R.id.tvMain);
                    TextView subText = showcaseView.findViewById(R.id.tvSub);
                    mainText.setText(main);
                    subText.setText(sub);
                })
                .build();
        activity.popupDialog.show();
    }

    @Override
    public BaseViewModel getViewModel() {
        return this.getFoundDevicesViewModel();
    }

    @Override
    public void onDetach() {
        // Releases the location helper created in onCreate(Bundle).
        viewModel.locationProvider.disconnect();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is logged and ignored.
        try {
            activity.unregisterReceiver(bluetoothStateReceiver);
            activity.unregisterReceiver(locationReceiver);
        }catch (IllegalArgumentException e){
            Log.d(tag, "onDetach: "+e.getLocalizedMessage());
        } catch (NullPointerException e){
            Log.d(tag, "onDetach: "+e.getLocalizedMessage());
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activity == null) { return;}

        // Hides any showcase stored by the two showcase methods so it does not stay over a paused
        // screen.
        hideShowcase(activity.popupDialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared right after showing, so the button tutorial does not return on later
        // resumes while it stays off.
        if (viewModel.isFabShowcaseEnabled()) {
            showFabShowcase(fab, BLETApplication.getAppContext().getString(R.string.showcase_fab_main_text_scan), BLETApplication.getAppContext().getString(R.string.showcase_fab_sub_text_scan));
            viewModel.setFabShowcaseEnabled(false);
        }

    }
}
