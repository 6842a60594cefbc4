/*
 * Base of the app's screens. While a screen is in the foreground it is registered on the default
 * EventBus and its LocationConnector runs; onPause undoes both in reverse order. Bus events then
 * drive the screen: a ForbidenEvent wipes LocalDatabase and closes it, and a GeolocationChecker
 * makes it ask for the location permission or open the location settings. A granted permission
 * restarts the connector, because the start made at resume may have run without the permission.
 */
package com.dorvidex.taxitracker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.domain.event.ForbidenEvent;
import com.dorvidex.taxitracker.location.GeolocationChecker;
import com.dorvidex.taxitracker.location.LocationConnector;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Every screen: listens to the bus and keeps location going while it is shown.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult, so only this screen's location request
     * restarts the connector.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * One per screen; start and stop are paired with resume and pause.
     */
    private final LocationConnector locationConnector = new LocationConnector();

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        locationConnector.start(this);
    }

    @Override
    protected void onPause() {
        // Stopped before unregistering, the reverse of onResume.
        locationConnector.stop(this);
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * The server refused this device: the app stops sending requests and the screen closes.
     */
    @Subscribe
    public void onEvent(ForbidenEvent event) {
        LocalDatabase.instance().emptyData();
        finish();
    }

    @Subscribe
    public void onEvent(GeolocationChecker checker) {
        // The permission is checked first, and the GPS setting only once the permission is held,
        // so at most one of the two prompts appears for each event.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        } else if (!((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which belongs to fine location, the first permission
        // asked.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationConnector.start(this);
        }
    }
}
