package com.dorvidex.taxitracker.location;

/**
 * Asks the shown screen to make location usable: the permission first, then the GPS setting.
 */
public class GeolocationChecker {
}
