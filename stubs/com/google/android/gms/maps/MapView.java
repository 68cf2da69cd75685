// Stand-in for com.google.android.gms.maps.MapView (play-services-maps, which is not served here: the
// real map is a renderer that needs Google Play services on a device). A FrameLayout usable in a
// layout that paints its whole area in one plain colour as a placeholder; its lifecycle calls do
// nothing, and getMapAsync hands the callback a GoogleMap that keeps state and draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFC8DCC0);
    }

    /**
     * This is empty, like the other lifecycle calls; the real view needs them forwarded to manage
     * its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /**
     * Like the real one, the callback runs later on the main thread,
     * posted to the main looper. Every call hands over the same map.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // There is no main-thread check, unlike the real getMapAsync, which throws when called
        // from another thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** The map this view hands to its callbacks (for tests). */
    public GoogleMap getMap() {
        return map;
    }
}
