package com.dorvidex.taxitracker.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.dorvidex.taxitracker.domain.event.GpsStatusEvent;

import de.greenrobot.event.EventBus;

/**
 * Android's own LocationManager, on GPS and network; works without Play services. Each change of
 * the GPS setting is posted as a GpsStatusEvent.
 */
class NativeLocationProvider implements LocationListener {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private LocationManager locationManager;
    private TaxiLocationListener taxiLocationListener;

    public NativeLocationProvider(Context context, TaxiLocationListener taxiLocationListener) {
        this.taxiLocationListener = taxiLocationListener;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A missing permission or provider is swallowed, so no updates follow from it.
     */
    public void startLocation() {
        EventBus.getDefault().post(new GpsStatusEvent(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)));
        for (String provider : PROVIDERS) {
            try {
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            } catch (Exception ignored) { }
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(this);
    }

    /**
     * The newer of the providers' last known fixes, or null when there is none.
     */
    public Location getLastLocation() {
        Location location = null;
        for (String provider : PROVIDERS) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
            } catch (Exception ignored) { }
        }
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) taxiLocationListener.onLocationUpdate(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) EventBus.getDefault().post(new GpsStatusEvent(true));
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) EventBus.getDefault().post(new GpsStatusEvent(false));
    }
}
