/*
 * Groups areas, categories and places in three lists that start empty; isNotValid reports whether
 * any one of them has no entries, and toString prints only their sizes.
 */
package com.dorvidex.taxitracker.domain;

import com.dorvidex.taxitracker.domain.object.Area;
import com.dorvidex.taxitracker.domain.object.Category;
import com.dorvidex.taxitracker.domain.object.LocalePlace;

import java.util.ArrayList;
import java.util.List;

public class ResponsePlace {
    private List<Area> areas= new ArrayList<>();
    private List<Category> categories=new ArrayList<>();
    private List<LocalePlace> places=new ArrayList<>();

    public List<Area> getAreas() {
        return areas;
    }

    @Override
    public String toString() {
        // Prints counts, not contents, for example "ResponsePlace{areas=3, categories=2,
        // localePlaces=10}".
        return "ResponsePlace{" +
                "areas=" + areas.size() +
                ", categories=" + categories.size() +
                ", localePlaces=" + places.size() +
                '}';
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<LocalePlace> getLocalePlaces() {
        return places;
    }

    public boolean isNotValid() {
        // True as soon as any single list is empty, so 5 areas, 4 categories and 0 places gives
        // true.
        return areas.isEmpty()||categories.isEmpty()||places.isEmpty();
    }
}
