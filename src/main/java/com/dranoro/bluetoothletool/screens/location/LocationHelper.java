/*
 * Gathers device location for the map screen from two sources and offers static helpers for
 * permission and settings. An instance builds and connects a Play services API client and asks the
 * fused provider for its last fix when fine or coarse permission is held. Once onConnected runs,
 * it requests high-accuracy updates every second, and each fix from either path overwrites
 * lastLocation. getLocation prefers that cached fix and falls back to the platform
 * LocationManager's last known fixes. disconnect removes the updates and ends the client
 * connection; onLocationChanged and onConnectionFailed call it.
 */
package com.dranoro.bluetoothletool.screens.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;

public class LocationHelper implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final Context context;

    private Location lastLocation;

    private LocationRequest locationRequest;

    /**
     * Static, so one count covers every caller in the process rather than each instance or
     * fragment, and nothing here resets it.
     */
    private static int permissionRequestCount = 0;

    private com.google.android.gms.location.FusedLocationProviderClient fusedClient;

    /**
     * Source for the fallbacks in getLocation; it can be replaced through setLocationManager.
     */
    private LocationManager locationManager;

    private GoogleApiClient apiClient;

    /**
     * Receives the updates requested in onConnected, and each result overwrites lastLocation with
     * its most recent fix. disconnect passes this same object to removeLocationUpdates, which is
     * how those updates are matched and removed.
     */
    private com.google.android.gms.location.LocationCallback locationCallback = new com.google.android.gms.location.LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            lastLocation = locationResult.getLastLocation();
        }
    };

    /**
     * Construction starts asynchronous work. connect() later leads to onConnected or
     * onConnectionFailed, and the getLastLocation task fills lastLocation only when it succeeds,
     * so lastLocation can still be null right after the constructor returns.
     */
    public LocationHelper(Context context) {
        this.context = context;
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (!apiClient.isConnected() || !apiClient.isConnecting()) {
            apiClient.connect();
        }

        fusedClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);

        // Either permission is enough. With neither, no last fix is requested and lastLocation
        // stays null until updates arrive.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            fusedClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // Do something with the location
                    lastLocation = location;
                }
            });

        }

    }

    /**
     * Requests fine location with request code 1, the code MapFragment.onRequestPermissionsResult
     * accepts. It returns without requesting or counting when a rationale should be shown.
     * Otherwise the counter rises on every call, but a request is made only while the counter is
     * below 3: calls at counts 0, 1 and 2 request, and the fourth and later calls do not.
     */
    public static void requestLocationPermission(android.support.v4.app.Fragment fragment) {
        // If location permission has not been granted, request it.
        if (!hasLocationPermission(fragment.getContext())) {
            boolean rationale;

            // Check if we should show request permission rationale for this request.
            rationale = fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

            // Skip the request when a rationale should be shown.
            if (rationale) {
                return;
            }
            // Otherwise request location permissions.
            if (permissionRequestCount < 3) {
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
            permissionRequestCount++;
        }
    }

    /**
     * True when the GPS or the network provider is enabled; the passive provider is not checked.
     */
    public static boolean isLocationEnabled(Activity activity) {
        return ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)
                ||
                ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Either a fine or a coarse grant counts as having location permission.
     */
    public static boolean hasLocationPermission(Context context) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The positive button opens the system location source settings and the negative one only
     * dismisses. Strings come from the application context, while the dialog is built on the given
     * activity.
     */
    public static void showLocationOffDialog(Activity activity) {

        Log.d("FusedLocationProvider", "showEducationalDialogLocationOff: ");

        // show an educational dialog
        new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle(BLETApplication.getAppContext().getString(R.string.title_use_location_explanation))
                .setMessage(BLETApplication.getAppContext().getString(R.string.message_use_location_explanation))
                .setPositiveButton(BLETApplication.getAppContext().getString(R.string.text_settings), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(BLETApplication.getAppContext().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Removes the location updates that onConnected requested and ends the API client connection.
     */
    public void disconnect() {
        fusedClient.removeLocationUpdates(locationCallback);
        // The null and connection check keeps disconnect from calling into a client that is absent
        // or not connected.
        if (this.apiClient != null && this.apiClient.isConnected()) {
            this.apiClient.disconnect();
        }
    }

    /**
     * Uses the same title and message as showLocationOffDialog, but the positive button leads to
     * this app's details screen through openAppSettings, where the permission can be granted.
     */
    public static void showPermissionDeniedDialog(Activity activity) {

        // show an educational dialog
        new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle(BLETApplication.getAppContext().getString(R.string.title_use_location_explanation))
                .setMessage(BLETApplication.getAppContext().getString(R.string.message_use_location_explanation))
                .setPositiveButton(BLETApplication.getAppContext().getString(R.string.text_settings), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton(BLETApplication.getAppContext().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Targets this app's details screen with a URI of the form package:<package name>. The flags
     * start it in a new task and keep it out of history and recent apps. A null activity does
     * nothing.
     */
    public static void openAppSettings(Activity activity){
        if(activity == null)
            return;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix reported as more accurate than 3 metres removes the updates and ends the API
        // client connection. Null or less precise fixes leave both in place.
        if (location != null && location.getAccuracy() < 3) {
            disconnect();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Called once the client connects. It asks for high-accuracy updates every 1000 ms, no faster
     * than 1000 ms, delivered on the looper of the calling thread. A SecurityException from a
     * missing permission is caught and ignored, so without permission no updates arrive and
     * nothing is reported.
     */
    @Override
    public void onConnected(Bundle bundle) {

        locationRequest = LocationRequest.create();

        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        try {
            fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());

        } catch (SecurityException unlikely) {

        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Runs disconnect, which removes any requested updates; the client is disconnected only if it
     * reports being connected.
     */
    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        disconnect();

    }

    /**
     * Replaces the manager that the fallbacks in getLocation query.
     */
    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    /**
     * Returns at once, so the getLastLocation listener added here only refreshes lastLocation for
     * a later call, and this call sees the value cached earlier. The order is the cached fused
     * fix, then the last known GPS, network and passive fixes from locationManager, then a newly
     * created Location when all of those are null.
     */
    public Location getLocation() {

        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        fusedClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // Do something with the location
                lastLocation = location;
            }
        });

        if (lastLocation != null)
            return lastLocation;

        if (getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER) != null)
            return getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null)
            return getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (getLocationManager().getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null)
            return getLocationManager().getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        return new Location("");
    }
}
