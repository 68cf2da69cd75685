// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps, which is not served here).
// Takes the three flags the app sets; nothing is drawn, so they change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
