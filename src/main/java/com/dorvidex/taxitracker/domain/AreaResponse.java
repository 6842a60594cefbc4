package com.dorvidex.taxitracker.domain;

import com.dorvidex.taxitracker.domain.object.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas, each holding its places, as the Quartier tab lists them.
 */
public class AreaResponse {
    private List<Area> areas = new ArrayList<>();

    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }
}
