/*
 * Holds a category's id, name and rank, readable only through getters, and collects LocalePlace
 * entries through two add methods that do the same thing.
 */
package com.dorvidex.taxitracker.domain.object;

import java.util.ArrayList;
import java.util.Collections;

public class Category {

    private int id;
    private String name;
    private int rank;
    ArrayList<LocalePlace> places=new ArrayList<>();

    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }
    public void addPlace(LocalePlace localePlace) {
        places.add(localePlace);
    }

    public ArrayList<LocalePlace> getPlaces() {
        if(this.places==null) this.places=new ArrayList<>();
        // Sorts the stored list in place by place name and returns it; a null list is replaced
        // with an empty one first.
        Collections.sort(this.places);
        return this.places;
    }

    public void addLocalesPlaces(LocalePlace localePlace) {
        places.add(localePlace);
    }
}
