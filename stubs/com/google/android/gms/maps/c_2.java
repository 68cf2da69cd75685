// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps, which is not served here:
// the real map is a renderer that needs Google Play services on a device), under the name the callers
// use (c_2). It keeps the markers, camera position, map type and my-location flag it is given, and
// draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c_2 {

    /** GoogleMap.MAP_TYPE_NORMAL */
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    c_2() {
    }

    /** addMarker(MarkerOptions) */
    public Marker a(d_2 options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** clear(): removes every marker. */
    public void a() {
        markers.clear();
    }

    /** moveCamera(CameraUpdate) */
    public void a(CameraUpdate update) {
        cameraPosition = update.getCameraPosition();
    }

    /** setMyLocationEnabled(boolean) */
    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** setMapType(int) */
    public void a(int type) {
        mapType = type;
    }

    /** getUiSettings() */
    public UiSettings b() {
        return uiSettings;
    }

    /** The markers added since the last clear, in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** The last camera position moved to, or null before the first move. */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public int getMapType() {
        return mapType;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }
}
