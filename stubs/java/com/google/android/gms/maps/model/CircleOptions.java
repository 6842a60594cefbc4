// Stand-in for Google Maps (drawn by the Play services app, which no machine here has).
package com.google.android.gms.maps.model;

/**
 * Only getCenter reads back; the real class also has radius and colour getters.
 */
public class CircleOptions {
    private LatLng center;
    private double radius;
    private int strokeColor, fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    @Override
    public String toString() {
        return center + " radius " + radius + " m stroke #" + Integer.toHexString(strokeColor) + " fill #" + Integer.toHexString(fillColor);
    }
}
