// Stand-in for Google Maps (drawn by the Play services app, which no machine here has).
// It keeps what the app gives it and prints each call in one line; it draws nothing.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Records markers, polylines, circles and the last camera move and prints each call instead of
 * drawing; listeners fire only through clickInfoWindow and clickMyLocationButton.
 */
public class GoogleMap {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();
    private CameraUpdate camera;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    GoogleMap(Context context) {
        this.context = context;
    }

    static void print(String line) {
        System.out.println("GoogleMap: " + line);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        print("clear");
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        print("marker " + options);
        return marker;
    }

    /**
     * Returns nothing, whereas the real map returns a Polyline handle; the options object itself
     * is kept.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        print("polyline " + options);
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
        print("circle " + options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        print("camera " + update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        print("padding " + left + "," + top + "," + right + "," + bottom);
    }

    /**
     * As the real map, refuses without a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        print("my location " + enabled);
    }

    /**
     * Nothing draws a location here.
     */
    public Location getMyLocation() {
        return null;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    /**
     * The listener is dropped, so no location change is ever reported, unlike the real map, which
     * calls it with each new fix.
     */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    // What a user would see or touch on a drawn map.

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public List<CircleOptions> getCircles() {
        return circles;
    }

    public CameraPosition getCameraPosition() {
        return camera == null ? null : camera.position;
    }

    public LatLngBounds getCameraBounds() {
        return camera == null ? null : camera.bounds;
    }

    /**
     * A touch on a marker, then on its info window: returns the window shown.
     */
    public View clickInfoWindow(Marker marker) {
        // Only getInfoWindow is asked; the real map falls back to getInfoContents when that
        // returns null.
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
        return window;
    }

    public void clickMyLocationButton() {
        if (onMyLocationButtonClickListener != null) onMyLocationButtonClickListener.onMyLocationButtonClick();
    }
}
