/*
 * Callback that location providers use to pass each new fix to GeolocationService.
 */
package com.dorvidex.taxitracker.location;

import android.location.Location;

interface TaxiLocationListener {
     void onLocationUpdate(Location location);
}
