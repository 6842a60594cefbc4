package com.dorvidex.taxitracker.domain.object;

import com.google.android.gms.maps.model.LatLng;
import com.dorvidex.taxitracker.utils.LatLngUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An itinerary from the server: the route as an encoded polyline, its distance in metres, its
 * duration in minutes and the taxi fare in Fcfa. An empty Guidance stands for a failed request.
 */
public class Guidance {
    private String points;
    private double distance;
    private long duration;
    private long price;

    public boolean isValid() {
        return !getPoints().isEmpty();
    }

    public List<LatLng> getPoints() {
        return (points == null) ? new ArrayList<LatLng>() : LatLngUtils.decode(points);
    }

    public double getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public long getPrice() {
        return price;
    }
}
