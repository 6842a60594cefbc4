// Stand-in for Google Maps (drawn by the Play services app, which no machine here has).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move: either a position or a box to frame.
 */
public class CameraUpdate {
    final CameraPosition position;
    final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        this.position = position;
        this.bounds = bounds;
    }

    @Override
    public String toString() {
        return position != null ? position.toString() : "bounds " + bounds;
    }
}
