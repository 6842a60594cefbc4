package com.dorvidex.taxitracker;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dorvidex.taxitracker.location.GeolocationService;
import com.dorvidex.taxitracker.network.DataUpdaterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Android's part, which Robolectric leaves to the caller: running the services that the app starts,
 * binding the location service, and the fixes of the location manager.
 */
public final class Host {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void bindLocationService() {
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GeolocationService.class),
                Robolectric.setupService(GeolocationService.class).onBind(null));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs every service intent that the app has started, and what they post, until none is left.
     */
    public static void runServices() {
        idle();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(DataUpdaterService.class, intent).create().handleIntent();
            idle();
        }
    }

    public static void grantLocation() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
        idle();
        return location;
    }
}
