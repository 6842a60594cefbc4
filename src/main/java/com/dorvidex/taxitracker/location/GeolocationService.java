/*
 * Runs as a bound service that collects device fixes from two providers, a native one and a Google
 * fused one, and both report back through its TaxiLocationListener callback. Each non-null fix
 * goes through processLocation, which posts sticky EventBus events, caches the fix in a static
 * field read by getLocation, and passes it to DataUpdaterService. The providers are created in
 * onCreate and again in onBind. startLocationProcess must run after that, and it publishes the
 * newer of the two last-known fixes at once. onDestroy stops both providers.
 */
package com.dorvidex.taxitracker.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dorvidex.taxitracker.domain.event.LocationRequestEvent;
import com.dorvidex.taxitracker.network.DataUpdaterService;

import de.greenrobot.event.EventBus;

public class GeolocationService extends Service implements TaxiLocationListener {
    /**
     * Static so that LocationConnector can read the latest fix through getLocation without a
     * service instance; it stays null until a fix arrives or setLastLocation is called.
     */
    private static Location lastLocation;
    private final IBinder binder = new LocalBinder();
    private GoogleLocationProvider googleLocationProvider;
    private NativeLocationProvider nativeLocationProvider;

    /**
     * Binder handed to clients bound in the same process, giving them
     * direct access to this service.
     */
    public class LocalBinder extends Binder {
        GeolocationService getService() {
            return GeolocationService.this;
        }
    }

    public static Location getLocation() {
        return lastLocation;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nativeLocationProvider = new NativeLocationProvider(this, this);
        googleLocationProvider = new GoogleLocationProvider(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocationProcess();
    }

    /**
     * Null fixes are dropped. A valid fix is posted as a sticky LocationRequestEvent, cached, sent
     * to DataUpdaterService, and then posted itself as a sticky Location, so subscribers that
     * register later still receive the latest one.
     */
    private void processLocation(Location location) {
        if (location != null) {
            EventBus.getDefault().postSticky(new LocationRequestEvent(location));
            GeolocationService.lastLocation = location;
            DataUpdaterService.updateLocations(this, location);
            EventBus.getDefault().postSticky(location);
        }
    }

    public static void setLastLocation(Location location) {
        GeolocationService.lastLocation = location;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        nativeLocationProvider = new NativeLocationProvider(this, this);
        googleLocationProvider = new GoogleLocationProvider(this, this);
        return binder;
    }

    @Override
    public void onLocationUpdate(Location location) {
        processLocation(location);
    }

    /**
     * Called by LocationConnector once bound, because the providers must already exist. Either
     * provider's last-known fix may be null, and getRecentLocation picks between them, so nothing
     * is published if both are null.
     */
    void startLocationProcess() {
        nativeLocationProvider.startLocation();
        googleLocationProvider.startLocation();

        Location nativeLocation = nativeLocationProvider.getLastLocation();
        Location googleLocation = googleLocationProvider.getLastLocation();
        Location recentLocation = getRecentLocation(nativeLocation, googleLocation);

        if (recentLocation != null) {
            processLocation(recentLocation);
        }

    }

    void stopLocationProcess() {
        nativeLocationProvider.stopLocation();
        googleLocationProvider.stopLocation();
    }

    /**
     * Returns the fix with the later getTime, and location2 wins on a tie. When one fix is null
     * the other is returned, and two nulls give null. For example, times 1000 and 900 return
     * location1.
     */
    public Location getRecentLocation(Location location1, Location location2) {
        Location location = location2;
        if (location1 != null) {
            if (location2 == null) {
                location = location1;
            } else if (location1.getTime() > location2.getTime()) {
                location = location1;
            } else {
                location = location2;
            }
        }
        return location;
    }
}
