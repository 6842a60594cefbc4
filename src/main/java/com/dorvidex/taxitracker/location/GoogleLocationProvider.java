/*
 * Wraps a GoogleApiClient to get fused location fixes and forwards each non-null fix to the
 * listener given at construction. The client is built only when AppUtil reports Play services
 * available; otherwise it stays null and startLocation and stopLocation do nothing. startLocation
 * connects asynchronously, and onConnected then requests continuous high-accuracy updates, which
 * arrive in onLocationChanged. Exceptions from connect, disconnect and the last-location lookup
 * are swallowed, so callers see only a null result or no updates.
 */
package com.dorvidex.taxitracker.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dorvidex.taxitracker.utils.AppUtil;

class GoogleLocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private GoogleApiClient googleApiClient;
    private TaxiLocationListener taxiLocationListener;

    public GoogleLocationProvider(Context context, TaxiLocationListener taxiLocationListener){
        this.taxiLocationListener = taxiLocationListener;
        if(AppUtil.isGooglePlayServicesAvailable(context)){
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    public void onLocationChanged(Location location) {
        if (location != null) taxiLocationListener.onLocationUpdate(location);
    }

    public void startLocation() {
        if (googleApiClient != null) {
            try {
                googleApiClient.connect();
            } catch (Exception ignored) { }
        }
    }

    public void stopLocation() {
        if (googleApiClient != null) {
            try {
                googleApiClient.disconnect();
            } catch (Exception ignored) { }
        }
    }

    /**
     * Any exception thrown while flushing or looking up the fix, including with a null client, is
     * swallowed and null is returned.
     */
    public Location getLastLocation() {
        Location location = null;
        try {
            // Asks the fused provider to deliver any batched locations before the last known fix
            // is read.
            LocationServices.FusedLocationApi.flushLocations(googleApiClient);
            location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }catch (Exception ignored){ }
        return location;
    }

    public void onConnected(@Nullable Bundle bundle) {
        if (googleApiClient != null) {
            try {
                // An interval and fastest interval of 0 ask for updates as often as the provider
                // can deliver them.
                LocationRequest locationRequest = LocationRequest.create()
                        .setFastestInterval(0)
                        .setInterval(0)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // A SecurityException, raised when location permission is missing, is swallowed,
                // so in that case no updates are requested and onLocationChanged is never called.
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        googleApiClient,  // the connected GoogleApiClient
                        locationRequest,  // the LocationRequest
                        this);
            } catch (SecurityException ignored) { }
        }
    }

    /**
     * Suspension and connection failure are not handled, so updates stop until startLocation
     * connects again.
     */
    public void onConnectionSuspended(int i) { }

    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) { }
}
