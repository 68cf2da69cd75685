/*
 * Shows a Google map page that either marks one saved device whose address arrives as an argument,
 * or centres on the user's current position with markers for all saved devices. The hosted MapView
 * gets its lifecycle calls forwarded by hand, and initMap stores the GoogleMap once getMapAsync
 * delivers it. Most follow-up work runs through 1000 ms Handler delays. Locations and saved
 * devices come from the presenter, and permission prompts go through LocationHelper with request
 * code 1, answered in onRequestPermissionsResult. When location cannot be used, showLocationError
 * shows a fallback marker, a toast and at most one permission-denied dialog per fragment instance.
 */
package com.dranoro.bluetoothletool.screens.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.base.PresenterFragment;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.util.DataUtils;
import com.dranoro.bluetoothletool.util.LatLngConverter;

import java.util.ArrayList;

public class MapFragment extends PresenterFragment<MapContract.Presenter>
        implements MapContract.View {

    private MapView mapView;

    private GoogleMap googleMap;

    private String address;

    /**
     * Set whenever any arguments bundle exists, even one without an address, which is why initMap
     * also checks address for null.
     */
    private boolean hasAddressArg = false;

    /**
     * Shared by onRequestPermissionsResult and showLocationError; once it reaches 1, neither shows
     * the permission-denied dialog again for this instance.
     */
    private int permissionPromptCount;

    private final String tag = getClass().getSimpleName();

    public MapFragment() {
        this.permissionPromptCount = 0;

    }

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location, container, false);

        mapView = rootView.findViewById(R.id.mapView);

        // MapView needs its host's lifecycle forwarded: onCreate and onResume here, then onPause,
        // onLowMemory and onDestroy in the matching fragment callbacks.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        try {
            // A failure is only printed, and setup continues with initMap regardless.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = this.getArguments();

        if (bundle != null) {
            hasAddressArg = true;
            // A bundle without this key leaves address null, which sends initMap down the
            // current-location path.
            address = bundle.getString("adress");
        }

        initMap();

        return rootView;
    }

    /**
     * Handles only request code 1, and re-reads the grant from the system rather than from
     * grantResults. With permission, while the fragment is added, it turns on the my-location
     * layer if the GPS or network provider is on, and otherwise shows the location-off dialog.
     * Without permission it shows the denied dialog only while permissionPromptCount is 0.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        } else if (LocationHelper.hasLocationPermission(getContext())) {
            if (isAdded()) {
                if (LocationHelper.isLocationEnabled(getActivity())) {
                    googleMap.setMyLocationEnabled(true);
                } else {
                    LocationHelper.showLocationOffDialog(getActivity());
                }
            }
        } else if (permissionPromptCount < 1) {
            LocationHelper.showPermissionDeniedDialog(getActivity());
            permissionPromptCount++;
        }
    }

    /**
     * Jumps without animation; the int zoomLevel is widened to float for the camera builder.
     * googleMap must already be set.
     */
    public void moveCamera(LatLng latLng, int zoomLevel) {
        CameraPosition cameraPosition =
                new CameraPosition.Builder().target(latLng).zoom(zoomLevel).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void addMarker(LatLng latLng, String title, String snippet) {
        googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(title)
                .snippet(snippet)).showInfoWindow();
    }

    /**
     * Does nothing once the fragment is detached or has no context. With neither fine nor coarse
     * permission it asks for one, and with either it moves to the current location. Exceptions are
     * logged to Crashlytics instead of propagating.
     */
    public void makeMap() {

        try {
            if (isAdded() && getContext() != null) {

                if (android.support.v4.app.ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && android.support.v4.app.ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    LocationHelper.requestLocationPermission(this);

                } else {
                    moveToCurrentLocation();
                }
            }
        } catch (Exception e) {

            com.crashlytics.android.Crashlytics.log(getClass().getSimpleName() + " makeMap last runnable error: " + e.getMessage());
        }
    }

    /**
     * After 1000 ms, clears everything on the map, including any fallback marker, and adds one
     * marker per saved device. A map shows one info window at a time, so only the last marker's
     * window stays open. Nothing happens if the map is still not ready.
     */
    public void loadMarkers() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (googleMap != null) {
                    googleMap.clear();

                    ArrayList<PairedDevice> places = presenter.getPlaces();

                    for (int i = 0; i < places.size(); i++) {

                        googleMap.addMarker(new MarkerOptions()
                                .position(DataUtils.parseLatLng(places.get(i).getCoordinates()))
                                .title(places.get(i).getTitle())
                                .snippet(places.get(i).getSnippet())).showInfoWindow();
                    }
                }
            }
        }, 1000L);
    }

    /**
     * Without an activity the error shows at once. When the fragment is added, it waits 1000 ms
     * and then centres at zoom 16 on the presenter's location, but only when the GPS provider is
     * on and a location comes back, so a network-only setting ends in showLocationError. An
     * activity that exists while the fragment is not added leads to no action.
     */
    public void moveToCurrentLocation() {

        if (getActivity() != null) {
            if (isAdded()) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (getActivity() == null) {
                            return;
                        }

                        if (googleMap != null) {

                            if (((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE))
                                    .isProviderEnabled(LocationManager.GPS_PROVIDER)
                                    && presenter.getCurrentLocation() != null) {

                                CameraPosition cameraPosition =
                                        new CameraPosition.Builder()
                                                .target(LatLngConverter.fromLocation(presenter.getCurrentLocation())).zoom(16f).build();

                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            } else {
                                showLocationError();
                            }
                        }
                    }
                }, 1000L);

            }
        } else {
            showLocationError();
        }

    }

    /**
     * After the fallback marker and a long toast, it shows the location-off dialog when permission
     * is held but no GPS or network provider is on. Without permission it shows the denied dialog
     * at most once per instance.
     */
    public void showLocationError() {

        showDefaultMarker();

        Toast.makeText(getContext(), getString(R.string.toast_message_location_problem), Toast.LENGTH_LONG).show();

        if (LocationHelper.hasLocationPermission(getContext())) {
            if (!LocationHelper.isLocationEnabled(getActivity())) {
                LocationHelper.showLocationOffDialog(getActivity());
            }
        } else if (permissionPromptCount < 1) {
            LocationHelper.showPermissionDeniedDialog(getActivity());
            permissionPromptCount++;
        }
    }

    /**
     * Centres at zoom 13 on a fixed coordinate string parsed by LatLngConverter, adds a titled
     * marker there and switches to satellite view. Nothing in this class sets the map type back,
     * and googleMap must already be set.
     */
    public void showDefaultMarker() {

        CameraPosition cameraPosition =
                new CameraPosition.Builder().target(LatLngConverter.fromString(
                        "52.479761,62.185661")).zoom(13F).build();

        addMarker(LatLngConverter.fromString("52.479761,62.185661"),
                getString(R.string.error_evil_place_title),
                getString(R.string.error_evil_place_snippet));

        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * The callback runs once the map is ready; until then googleMap stays null, which the delayed
     * tasks check for.
     */
    public void initMap() {

        mapView.getMapAsync(new OnMapReadyCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;

                // The my-location layer is enabled only with permission; the lint annotation
                // covers this guarded call.
                if (LocationHelper.hasLocationPermission(getContext())) {
                    googleMap.setMyLocationEnabled(true);
                }

                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);

                // Address mode adds a marker for the device and moves the camera to it at zoom 18
                // after 1000 ms. When no saved device has the address or toLatLng returns null, the
                // fallback marker is shown instead.
                if (hasAddressArg && address != null) {

                    PairedDevice place = presenter.findPlace(address);

                    if (place != null && presenter.toLatLng(place) != null) {

                        googleMap.addMarker(new MarkerOptions()
                                .position(presenter.toLatLng(place)).title(place.getTitle())
                                .snippet(place.getSnippet())).showInfoWindow();

                        new Handler().postDelayed(() -> moveCamera(presenter.toLatLng(place), 18), 1000L);

                    } else {

                        showDefaultMarker();
                    }

                } else {
                    // Without an address argument, makeMap runs after 1000 ms to request
                    // permission or move to the current location.
                    new Handler().postDelayed(() -> makeMap(), 1000L);
                }

            }
        });
    }

    /**
     * FragmentPagerAdapter calls this when pages change, possibly before the view exists;
     * loadMarkers checks googleMap and makeMap checks isAdded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only when isVisibleToUser is true: reloads the markers and re-runs makeMap after
        // 1000 ms.
        if (isVisibleToUser) {
            loadMarkers();
            new Handler().postDelayed(() -> makeMap(), 1000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

}
