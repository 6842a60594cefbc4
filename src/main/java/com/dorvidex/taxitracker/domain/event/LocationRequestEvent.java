/*
 * Wraps an Android Location, absent when built with the no-argument constructor, and converts it
 * on demand to a maps LatLng.
 */
package com.dorvidex.taxitracker.domain.event;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class LocationRequestEvent {
    private Location location;

    public LocationRequestEvent(Location location) {
        this.location = location;
    }

    public LocationRequestEvent() {
    }

    public Location getLocation() {
        return location;
    }
    public LatLng getLatLng(){
        // A null location gives null instead of a LatLng.
        return (location==null)?null: new LatLng(location.getLatitude(),location.getLongitude());
    }
}
