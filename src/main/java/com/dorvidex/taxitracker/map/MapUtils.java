/*
 * Static helpers that draw clients and places on a GoogleMap. The two-argument showResponse clears
 * the map, redraws every active client as a taxi marker tagged with its Client, and fits the
 * camera to their bounds. The four-argument variant only adds markers, without clearing the map or
 * moving the camera. centerOnPlace adds one marker for a place or client, rings it with a small
 * circle and zooms to ZOOM_LEVEL. The addIcon overloads build the MarkerOptions, each with its
 * info-window anchor at the centre of the icon.
 */
package com.dorvidex.taxitracker.map;

import android.graphics.Color;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.domain.APIResponse;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.domain.object.LocalePlace;

import java.util.List;

public class MapUtils{
    /**
     * Zoom applied by both centerOnPlace overloads.
     */
    public static final float ZOOM_LEVEL = 17.0f;

    /**
     * With no active clients the map is left as it is, so old markers stay. Any exception while
     * drawing is printed and swallowed, which can leave the cleared map only partly redrawn.
     */
    public static void showResponse(APIResponse response, GoogleMap googleMap) {
        List<Client> activeClients = response.getActiveClients();
        if (!activeClients.isEmpty()) {
            googleMap.clear();
            try{
                showTaxiResponse(activeClients,googleMap);
            }catch (Exception ex){ex.printStackTrace(); }
        }
    }

    /**
     * Every client's LatLng extends the bounds, and the camera then fits them with 80 pixels of
     * padding. The emptiness check matters because LatLngBounds.Builder.build throws when no point
     * was included.
     */
    private static void showTaxiResponse(List<Client> clients, GoogleMap googleMap) {
        if (!clients.isEmpty()) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (Client client : clients) {
                boundsBuilder.include(client.getLatLng());
                Marker mk = googleMap.addMarker(addIcon(client, R.drawable.ic_local_taxi_black_24dp));
                // The tag is what ClientInfoWindowAdapter reads to render the window.
                mk.setTag(client);
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 80));
        }
    }

    /**
     * Sets both title and snippet from the client and uses the given icon resource; an anchor of
     * .5,.5 places the info window at the icon's centre.
     */
    private static MarkerOptions addIcon(Client client,int resId) {
        MarkerOptions markerOptions = new MarkerOptions()
                .title(client.getTitle())
                .snippet(client.getSnippet())
                .icon(BitmapDescriptorFactory.fromResource(resId))
                .position(client.getLatLng())
                .infoWindowAnchor(.5f,.5f);
        return markerOptions;
    }

    /**
     * Place markers have no title, only the place name as snippet, and use the detail icon.
     */
    private static MarkerOptions addIcon(LocalePlace localePlace) {
        MarkerOptions markerOptions = new MarkerOptions()
                .snippet(localePlace.getName())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_detail))
                .position(localePlace.getPosition())
                .infoWindowAnchor(.5f,.5f);
        return markerOptions;
    }

    /**
     * Variant used by centerOnPlace: the client title goes into the snippet only, and the taxi
     * icon is fixed.
     */
    private static MarkerOptions addIcon(Client client) {
        MarkerOptions markerOptions = new MarkerOptions()
                .snippet(client.getTitle())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_local_taxi_black_24dp))
                .position(client.getLatLng())
                .infoWindowAnchor(0.5f,0.5f);
        return markerOptions;
    }

    public static void centerOnPlace(GoogleMap googleMap,LocalePlace localePlace){
        googleMap.addMarker(addIcon(localePlace));
        drawCircle(googleMap, localePlace.getPosition());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(localePlace.getPosition(), ZOOM_LEVEL));
    }

    public static void centerOnPlace(GoogleMap googleMap, Client client){
        googleMap.addMarker(addIcon(client));
        drawCircle(googleMap, client.getLatLng());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(client.getLatLng(), ZOOM_LEVEL));
    }

    /**
     * The radius is in metres, so this draws a 10-metre red ring around the point.
     */
    public static void drawCircle(GoogleMap googleMap , LatLng point){
        // Instantiating CircleOptions to draw a circle around the marker
        CircleOptions circleOptions = new CircleOptions();

        // Specifying the center of the circle
        circleOptions.center(point);

        // Radius of the circle
        circleOptions.radius(10);

        // Border color of the circle
        circleOptions.strokeColor(Color.RED);

        // Fill color of the circle
        circleOptions.fillColor(Color.TRANSPARENT);


        // Adding the circle to the GoogleMap
        googleMap.addCircle(circleOptions);
    }



    /**
     * Adds markers for the active clients on top of whatever is already drawn, without clearing
     * the map or moving the camera.
     */
    public static void showResponse(APIResponse response, GoogleMap googleMap,LatLng position,boolean noclear) {
        List<Client> activeClients = response.getActiveClients();
        showTaxiResponse(activeClients, googleMap,position);
    }

    /**
     * Unlike the two-argument version, this builds no bounds, so an empty list simply adds
     * nothing.
     */
    private static void showTaxiResponse(List<Client> clients,GoogleMap googleMap, LatLng position) {
        for (Client client : clients) {
            Marker mk = googleMap.addMarker(addIcon(client, R.drawable.ic_local_taxi_black_24dp));
            mk.setTag(client);
        }
    }
}
