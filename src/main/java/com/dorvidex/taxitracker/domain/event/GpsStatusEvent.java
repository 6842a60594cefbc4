/*
 * Carries a single flag, set at construction and read through isEnable.
 */
package com.dorvidex.taxitracker.domain.event;

public class GpsStatusEvent {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public GpsStatusEvent(boolean enable) {
        this.enable = enable;
    }
}
