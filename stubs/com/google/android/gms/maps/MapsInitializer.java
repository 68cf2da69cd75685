// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps, which is not served
// here). There is nothing to initialise.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns 0 (ConnectionResult.SUCCESS). */
    public static int initialize(Context context) {
        // This always reports success and never checks Google Play services.
        return 0;
    }
}
