/*
 * Wraps a list of places that starts empty and can be replaced through the constructor or
 * setLocalePlace; the getter returns the stored list itself, so changes made through it are
 * shared.
 */
package com.dorvidex.taxitracker.domain;

import com.dorvidex.taxitracker.domain.object.LocalePlace;

import java.util.ArrayList;
import java.util.List;

public class LocalePlaceResponse {
    private List<LocalePlace> localePlaces=new ArrayList<>();

    public LocalePlaceResponse(List<LocalePlace> localePlaces) {
        this.localePlaces = localePlaces;
    }

    public LocalePlaceResponse() {
    }

    public List<LocalePlace> getLocalePlaces() {
        return localePlaces;
    }

    public void setLocalePlace(List<LocalePlace> localePlace) {
        this.localePlaces = localePlace;
    }
}
