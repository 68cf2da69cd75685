package com.dranoro.bluetoothletool.screens.devices;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.l;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.a.a.e;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.k;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.h;
import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.location.LocationProviderReceiver;
import com.dranoro.bluetoothletool.screens.location.MapFragment;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesFragment;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

/**
 * Hosts the saved-devices and location tabs and shows a tutorial overlay on the host activity
 * until the user touches it.
 */
public class BluetoothDevicesFragment extends l {

    private DevicesPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private SavedDevicesFragment savedDevicesFragment;

    private boolean showcaseTouched;

    public TutorialSettings settingsHelper;

    private MainActivity activity;

    public static BluetoothDevicesFragment newInstance() {
        return new BluetoothDevicesFragment();
    }

    /**
     * Closes the overlay only when one exists and is currently shown. The overlay lives on the
     * activity, not on this fragment.
     */
    private void hideShowcase() {

        if (activity.popupDialog != null && activity.popupDialog.isShown()) {
            activity.popupDialog.b();
        }

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bluetooth_devices, container, false);
    }

    @Override
    public void a(Context context) {
        super.a(context);

        // Throws ClassCastException unless the host is a MainActivity. The showcase code reads and
        // writes popupDialog on it.
        this.activity = (MainActivity) context;
    }

    @Override
    public void a(Bundle savedInstanceState) {

        // Registered here and unregistered in c(). The two calls must stay paired, because Android
        // throws IllegalArgumentException when unregistering a receiver that is not registered.
        o().registerReceiver(locationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // y() dereferences settingsHelper, so it has to be assigned before y() runs.
        settingsHelper = new TutorialSettings(o());
        super.a(savedInstanceState);

    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        pagerAdapter = new DevicesPagerAdapter(q());
        setupPager();

    }

    /**
     * Tabs follow insertion order: saved devices at index 0, location at index 1. addFragment
     * never clears, so calling this again on the same adapter appends duplicate tabs.
     */
    public void setupPager() {

        savedDevicesFragment = SavedDevicesFragment.newInstance();

        pagerAdapter.addFragment(this.savedDevicesFragment,
                BLETApplication.getAppContext().getString(R.string.view_pager_title_saved));

        pagerAdapter.addFragment(MapFragment.newInstance(),
                BLETApplication.getAppContext().getString(R.string.view_pager_title_location));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * A field initializer, so the receiver exists before a(Bundle) registers it. Every provider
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
     * Builds a new API client on each call. Only status codes 0 and 6 are routed; any other code
     * is ignored. Any exception while building or sending the request goes to onLocationFailed.
     */
    public void requestLocation() {

        try {

            com.google.android.gms.common.api.f mGoogleApiClient = new f.a_2(m())
                    .a(com.google.android.gms.location.f.a)
                    .b();

            mGoogleApiClient.b();

            LocationRequest mLocationRequest = LocationRequest.a();
            // high accuracy priority
            mLocationRequest.a(100);
            mLocationRequest.a(10000L);
            mLocationRequest.b(5000L);

            com.google.android.gms.location.g.a_2 builder =
                    new com.google.android.gms.location.g.a_2().a(mLocationRequest);

            builder.a(true);

            com.google.android.gms.location.f.d
                    .a(mGoogleApiClient, builder.a())
                    .a(new k<h>() {
                @Override
                public void a(h result) {
                    Status status = result.a();
                    switch (status.e()) {
                        case 0: // success
                            checkSettings();
                            break;
                        case 6: // resolution required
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

        TutorialSettings settings = new TutorialSettings(m());

    }

    public void onLocationFailed() {

    }

    public void showShowcase() {

        // Nothing to attach the overlay to before an activity is set.
        if (this.activity == null) {
            return;
        }

        this.activity.popupDialog = new e.a_2(o())
                .a((View) null)
                .a(R.layout.showcase_layout_fab_focused, view -> {
                    TextView tvMain = view.findViewById(R.id.tvMain);
                    TextView tvSub = view.findViewById(R.id.tvSub);
                    tvMain.setText(BLETApplication.getAppContext().getString(R.string.showcase_main_text_saved));
                    tvSub.setText(BLETApplication.getAppContext().getString(R.string.showcase_sub_text_saved));
                }).a();

        // Any touch turns the saved-devices tutorial off, so y() will not show it again. Returning
        // false leaves the touch event unconsumed.
        this.activity.popupDialog.setOnTouchListener((view, event) -> {

            if (!showcaseTouched) {
                showcaseTouched = true;
            }

            settingsHelper.setSavedTutEnabled(false);

            return false;
        });

        this.activity.popupDialog.a();
    }

    @Override
    public void c() {
        super.c();
        // Matches the registration in a(Bundle).
        o().unregisterReceiver(locationReceiver);
    }

    @Override
    public void l_() {
         // Closes any visible overlay before the superclass call.
         hideShowcase();
         super.l_();
    }

    @Override
    public void y() {
        super.y();

        if (settingsHelper.isSavedTutEnabled()) {
            showShowcase();
        }
    }
}
