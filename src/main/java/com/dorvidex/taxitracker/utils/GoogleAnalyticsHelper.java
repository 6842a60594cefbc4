/*
 * Sends Google Analytics events through the tracker held by TrackerApplication. Both logEvent
 * overloads do nothing while that tracker is null. logItenerary records a route request with
 * start, end, outcome and request URL as custom dimensions 1 to 4.
 */
package com.dorvidex.taxitracker.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.dorvidex.taxitracker.TrackerApplication;

public class GoogleAnalyticsHelper {


    public static void logEvent(String category, String action) {
        if (TrackerApplication.tracker != null) {
            TrackerApplication.tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        }
    }

    public static void logEvent(String category, String action, String label) {
        if (TrackerApplication.tracker != null) {
            TrackerApplication.tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        }
    }


    /**
     * RequestSender.loadItinerary calls this with "SUCCESS" or "FAILED" as the result and the full
     * request URL as the last argument.
     */
    public static void logItenerary(String depart, String arrivee, String result, String url) {
        TrackerApplication.tracker.send(new HitBuilders.EventBuilder()
            .setCategory("Request")
            .setAction("Estimation")
            .setCustomDimension(1, depart)
            .setCustomDimension(2, arrivee)
            .setCustomDimension(3, result)
            .setCustomDimension(4, url)

            .build());
    }
}
