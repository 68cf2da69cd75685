// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps, which is not served
// here), under the name the callers use (b_2).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class b_2 {

    private b_2() {
    }

    /** newCameraPosition(CameraPosition) */
    public static CameraUpdate a(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
