// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps, which is not served
// here), under the name the callers use (d_2). There is nothing to initialise.
package com.google.android.gms.maps;

import android.content.Context;

public final class d_2 {

    private d_2() {
    }

    /** initialize(Context): returns 0 (ConnectionResult.SUCCESS). */
    public static int a(Context context) {
        return 0;
    }
}
