// Stand-in for Google Maps (drawn by the Play services app, which no machine here has).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain sand-coloured area; the map is handed over on the next turn of the main loop, as the
 * real one does once it is ready.
 */
public class MapView extends FrameLayout {
    private GoogleMap googleMap;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(238, 226, 196));
    }

    public void onCreate(Bundle savedInstanceState) {
        googleMap = new GoogleMap(getContext());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The stand-in holds no map resources: the map is dropped and made again by onCreate.
     */
    public void onDestroy() {
        googleMap = null;
    }

    public void onLowMemory() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (googleMap == null) onCreate(null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }
}
