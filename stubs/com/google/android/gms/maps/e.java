// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps, which is not served
// here), under the name the callers use (e).
package com.google.android.gms.maps;

public interface e {
    /** onMapReady(GoogleMap) */
    void a(c_2 map);
}
