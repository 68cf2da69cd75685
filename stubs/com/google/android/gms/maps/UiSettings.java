// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps, which is not served here).
// Keeps the three flags the app sets and draws nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled;
    private boolean compassEnabled;
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    /** setZoomControlsEnabled(boolean) */
    public void a(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    /** setCompassEnabled(boolean) */
    public void b(boolean enabled) {
        compassEnabled = enabled;
    }

    /** setMyLocationButtonEnabled(boolean) */
    public void c(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
