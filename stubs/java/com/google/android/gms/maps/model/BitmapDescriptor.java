// Stand-in for Google Maps (drawn by the Play services app, which no machine here has).
package com.google.android.gms.maps.model;

/**
 * The drawable resource that a marker shows.
 */
public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
