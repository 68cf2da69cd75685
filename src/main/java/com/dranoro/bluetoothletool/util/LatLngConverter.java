/*
 * Builds a maps LatLng from a Location's latitude and longitude, or from a string holding
 * latitude, a comma, then longitude.
 */
package com.dranoro.bluetoothletool.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class LatLngConverter {

    public static LatLng fromLocation(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Expects "lat,lng".
     */
    public static LatLng fromString(String latLng) {
        // Input without a comma leaves one part, so parts[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = latLng.split(",");
        return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }
}
