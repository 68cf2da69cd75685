/*
 * Hosts a two-page pager of saved devices and a location map. It shows a tutorial overlay while
 * its flag is on, and it answers location provider changes with a settings check. onAttach keeps
 * the host MainActivity, whose popupDialog field holds the overlay that showShowcase builds on
 * resume and hideShowcase hides on pause. A receiver registered in onCreate calls requestLocation
 * on each provider change, which asks Play services whether the current settings satisfy a
 * high-accuracy request and routes the status. onViewCreated must set viewPager, tabLayout and
 * pagerAdapter before setupPager reads them.
 */
package com.dranoro.bluetoothletool.screens.devices;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.toptas.fancyshowcase.FancyShowCaseView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.location.LocationProviderReceiver;
import com.dranoro.bluetoothletool.screens.location.MapFragment;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesFragment;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

/**
 * newInstance only calls the no-argument constructor, so the fragment is created without an
 * arguments bundle.
 */
public class BluetoothDevicesFragment extends AppCompatDialogFragment {

    private DevicesPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private SavedDevicesFragment savedDevicesFragment;

    private boolean showcaseTouched;

    /**
     * Created in onCreate; the overlay's touch listener turns the saved-devices tutorial flag off
     * through it.
     */
    public TutorialSettings tutorialSettings;

    /**
     * Host activity set in onAttach; showShowcase returns early while it is still null.
     */
    private MainActivity activity;

    public static BluetoothDevicesFragment newInstance() {
        return new BluetoothDevicesFragment();
    }

    /**
     * Hides only an overlay that exists and is on screen, so a call before any overlay is built
     * does nothing.
     */
    private void hideShowcase() {

        if (activity.popupDialog != null && activity.popupDialog.isShown()) {
            activity.popupDialog.hide();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_bluetooth_devices, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Because the context is cast, attaching to any activity other than MainActivity throws
        // ClassCastException.
        this.activity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroy(). The two calls must stay paired, because Android
        // throws IllegalArgumentException when unregistering a receiver that is not registered.
        getActivity().registerReceiver(locationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // onResume() dereferences tutorialSettings, so it has to be assigned before
        // onResume() runs.
        tutorialSettings = new TutorialSettings(getActivity());
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        // Uses the child fragment manager, since the pages are fragments nested inside this one.
        pagerAdapter = new DevicesPagerAdapter(getChildFragmentManager());
        setupPager();

    }

    /**
     * Appends the saved-devices page at position 0 and the map page at position 1, with titles
     * from string resources. Because addFragment only appends, each further call adds two more
     * pages to the same adapter.
     */
    public void setupPager() {

        savedDevicesFragment = SavedDevicesFragment.newInstance();

        pagerAdapter.addFragment(this.savedDevicesFragment,
                BLETApplication.getAppContext().getString(R.string.view_pager_title_saved));

        pagerAdapter.addFragment(MapFragment.newInstance(),
                BLETApplication.getAppContext().getString(R.string.view_pager_title_location));

        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's page count and titles.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * A field initializer, so the receiver exists before onCreate(Bundle) registers it. Every provider
     * change starts a fresh settings check.
     */
    private final LocationProviderReceiver locationReceiver =
            new LocationProviderReceiver(new LocationProviderReceiver.Callback() {
                @Override
                public void onProvidersChanged() {
                    requestLocation();
                }
            });

    /**
     * Builds a new API client on each call and disconnects it once the settings result arrives.
     * Only SUCCESS and RESOLUTION_REQUIRED are routed; any other code is ignored. Any exception
     * while building or sending the request goes to onLocationFailed.
     */
    public void requestLocation() {

        try {

            GoogleApiClient apiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(com.google.android.gms.location.LocationServices.API)
                    .build();

            apiClient.connect();

            // Describes the accuracy the app needs: high accuracy, a 10000 ms interval and a 5000
            // ms fastest interval. It is only handed to the settings check, and no updates are
            // requested with it.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(10000L);
            locationRequest.setFastestInterval(5000L);

            com.google.android.gms.location.LocationSettingsRequest.Builder builder =
                    new com.google.android.gms.location.LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // Marks location as required for this check, which affects how the resolution dialog
            // is presented.
            builder.setAlwaysShow(true);

            com.google.android.gms.location.LocationServices.SettingsApi
                    .checkLocationSettings(apiClient, builder.build())
                    .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    // Disconnects first so the client built for this single check is released
                    // whatever status comes back.
                    apiClient.disconnect();
                    Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            checkSettings();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            handleResolution(status);
                            break;
                    }
                }
            });

        } catch (Exception error) {
            onLocationFailed();
        }
    }

    public void handleResolution(Status status) {

    }

    public void checkSettings() {

        TutorialSettings settings = new TutorialSettings(getContext());

    }

    public void onLocationFailed() {

    }

    /**
     * Builds a new overlay on every call and stores it on the activity in place of any earlier
     * one. focusOn(null) sets no target view, and the custom layout's two text views get the
     * saved-devices texts.
     */
    public void showShowcase() {

        if (this.activity == null) {
            return;
        }

        this.activity.popupDialog = new FancyShowCaseView.Builder(getActivity())
                .focusOn(null)
                .customView(R.layout.showcase_layout_fab_focused, view -> {
                    TextView tvMain = view.findViewById(R.id.tvMain);
                    TextView tvSub = view.findViewById(R.id.tvSub);
                    tvMain.setText(BLETApplication.getAppContext().getString(R.string.showcase_main_text_saved));
                    tvSub.setText(BLETApplication.getAppContext().getString(R.string.showcase_sub_text_saved));
                }).build();

        // Any touch turns the saved-devices tutorial off, so onResume() will not show it again. Returning
        // false leaves the touch event unconsumed.
        this.activity.popupDialog.setOnTouchListener((view, event) -> {

            // Latches to true on the first touch; later touches leave it unchanged.
            if (!showcaseTouched) {
                showcaseTouched = true;
            }

            tutorialSettings.setSavedTutEnabled(false);

            return false;
        });

        this.activity.popupDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate(Bundle).
        getActivity().unregisterReceiver(locationReceiver);
    }

    @Override
    public void onPause() {
         // Hides the overlay when the fragment leaves the foreground; onResume may show a new one.
         hideShowcase();
         super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the overlay reappears each time until a touch clears the
        // flag.
        if (tutorialSettings.isSavedTutEnabled()) {
            showShowcase();
        }
    }
}
