/*
 * Describes a named map area whose bounds and center are kept as strings and handed to LatLngUtils
 * on each call to yield LatLngBounds, a LatLng or a list of points. It is Parcelable and ordered
 * by name. It also keeps its own list of LocalePlace entries, which callers fill with
 * addLocalesPlaces or setPlaces and read back sorted through getPlaces.
 */
package com.dorvidex.taxitracker.domain.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.dorvidex.taxitracker.utils.LatLngUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Area implements Parcelable, Comparable<Area> {

    private String name;
    private String bounds; // this is LatLng bounds Object
    private String center; // this is LatLng
    private int id;
    ArrayList<LocalePlace> places = new ArrayList<>();

    public Area() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; places are not part of the parcel,
     * so a restored area starts with an empty list.
     */
    protected Area(Parcel in) {
        name = in.readString();
        bounds = in.readString();
        center = in.readString();
        id = in.readInt();
    }

    public String getName() {
        return name;
    }

    public LatLngBounds getBounds() {
        return LatLngUtils.getBound(bounds);
    }

    public LatLng getCenter() {
        return LatLngUtils.parse(center);
    }

    public void setPlaces(ArrayList<LocalePlace> places) {
        this.places = places;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    @Override
    public int compareTo(Area another) {
        // Compares names with String.compareTo, so ordering is case-sensitive.
        return name.compareTo(another.name);
    }

    public List<LatLng> getPoints() {
        return LatLngUtils.getPoints(bounds);
    }

    public List<LocalePlace> getPlaces() {
        // A null list, possible through setPlaces, is replaced with an empty one before sorting.
        if (this.places==null) this.places=new ArrayList<>();
        // Sorts the stored list in place by LocalePlace.compareTo, so the caller receives the same
        // list, now reordered.
        Collections.sort(places);
        return this.places;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(bounds);
        dest.writeString(center);
        dest.writeInt(id);
    }

    public void addLocalesPlaces(LocalePlace localePlace) {
        places.add(localePlace);
    }
}
