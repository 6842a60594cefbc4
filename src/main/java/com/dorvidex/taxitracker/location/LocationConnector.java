/*
 * ServiceConnection that binds to GeolocationService and drives it. start binds with
 * BIND_AUTO_CREATE, and when the binder arrives onServiceConnected republishes any cached fix as a
 * sticky LocationRequestEvent and starts both providers. Calling start again after a connection
 * also restarts location directly. stop halts the providers before unbinding.
 */
package com.dorvidex.taxitracker.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import com.dorvidex.taxitracker.domain.event.LocationRequestEvent;

import de.greenrobot.event.EventBus;

public class LocationConnector implements ServiceConnection {
    /**
     * Null until the first connection; onServiceDisconnected leaves it set.
     */
    private GeolocationService geolocationService;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds because GeolocationService.onBind returns its LocalBinder, which works
        // only within the same process.
        GeolocationService.LocalBinder binder = (GeolocationService.LocalBinder) service;
        geolocationService = binder.getService();
        Location location = GeolocationService.getLocation();
        if(location != null) EventBus.getDefault().postSticky(new LocationRequestEvent(location));
        geolocationService.startLocationProcess();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {}

    public void start(Context context){
        try{
            Intent intent = new Intent(context, GeolocationService.class);
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            if(geolocationService != null) geolocationService.startLocationProcess();
        }catch (Exception ignored){ }
    }

    /**
     * Unbinds even when the service has not connected yet; errors are swallowed.
     */
    public void stop(Context context){
        try{
            if(geolocationService != null) geolocationService.stopLocationProcess();
            context.unbindService(this);
        }catch (Exception ignored){ }
    }
}
