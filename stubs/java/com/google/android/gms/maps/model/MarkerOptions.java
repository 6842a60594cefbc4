// Stand-in for Google Maps (drawn by the Play services app, which no machine here has).
package com.google.android.gms.maps.model;

/**
 * Keeps position, icon, title and snippet; infoWindowAnchor ignores its values, which the real
 * options store.
 */
public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    private String title, snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions infoWindowAnchor(float u, float v) {
        return this;
    }

    @Override
    public String toString() {
        return position + " " + title + " / " + snippet;
    }
}
