// Stand-in for Google Analytics (the served play-services-analytics AAR lacks these classes).
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Prints each hit instead of sending it.
 */
public class Tracker {
    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void send(Map<String, String> hit) {
        System.out.println("Analytics " + name + ": " + hit);
    }
}
