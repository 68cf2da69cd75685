// Stand-in for com.google.android.gms.maps.model.CameraPosition (play-services-maps, which is not served
// here). Holds the target and zoom; a_2 is its Builder under the name the callers use.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }

    /** CameraPosition.Builder. */
    public static final class a_2 {

        private LatLng target;
        private float zoom;

        public a_2() {
        }

        /** target(LatLng) */
        public a_2 a(LatLng target) {
            this.target = target;
            return this;
        }

        /** zoom(float) */
        public a_2 a(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** build() */
        public CameraPosition a() {
            return new CameraPosition(target, zoom);
        }
    }
}
