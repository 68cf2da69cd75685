// Stand-in for com.google.android.gms.maps.model.MarkerOptions (play-services-maps, which is not served
// here), under the name the callers use (d_2): position, title and snippet of a marker to add.
package com.google.android.gms.maps.model;

public final class d_2 {

    private LatLng position;
    private String title;
    private String snippet;

    public d_2() {
    }

    /** position(LatLng) */
    public d_2 a(LatLng position) {
        this.position = position;
        return this;
    }

    /** title(String) */
    public d_2 a(String title) {
        this.title = title;
        return this;
    }

    /** snippet(String) */
    public d_2 b(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
