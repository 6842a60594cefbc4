/*
 * Models a named place with numeric ids for its area and category, a free-text location and a
 * coordinate string read through LatLngUtils. The area name is filled separately through
 * setAreaName and feeds both getTitle and match. Places sort by trimmed, lower-cased name, while
 * equals and hashCode use the exact name. match offers a case-insensitive search over name, type
 * and area name.
 */
package com.dorvidex.taxitracker.domain.object;

import com.google.android.gms.maps.model.LatLng;
import com.dorvidex.taxitracker.utils.LatLngUtils;

public class LocalePlace implements Comparable<LocalePlace> {

    private int area;
    private String id;
    private String name;
    private String location;
    private String latlng;
    private int category;
    public String contact="-1";
    private String type;
    private String areaName;

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getCategory() {
        return category;
    }

    public int getArea() {
        return area;
    }

    public String getId() {
        return id;
    }
    public String getType() {
        // Capitalizes the first letter and lowercases the rest, so "TAXI" becomes "Taxi"; a null
        // type is returned as null.
        return (this.type==null)? this.type :this.type.substring(0, 1).toUpperCase() + this.type.substring(1).toLowerCase();
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return "LocalePlace{" +
                "area=" + area +
                ", name='" + name + '\'' +
                ", location='" + location + '\'' +
                ", latlng='" + latlng + '\'' +
                '}';
    }

    public String getTitle() {
        // Joins name and area name with a comma and space, for example "Airport, North".
        return name+", "+areaName;
    }

    public String getLatlng() {
        return latlng;
    }

    public LatLng getPosition() {
        return LatLngUtils.parse(latlng);
    }

    public void setLocationData(double lat,double lg ) {
        // Stores the doubles as "lat,lg" in Java's default number formatting, so 36.8 and 10.18
        // give "36.8,10.18".
        this.latlng =lat+","+lg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public int compareTo(LocalePlace another) {
        // Both names are trimmed and lower-cased, so " Bank" and "bank" tie; if either name is
        // null, the two places count as equal.
        return (name!=null &&another.name!=null)?this.name.trim().toLowerCase().compareTo(another.name.toLowerCase().trim()):0;
    }


    public void setArea(int area) {
        this.area = area;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalePlace that = (LocalePlace) o;

        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public boolean match(String item) {
        // The name matches anywhere, while type and area name match only at their start, all
        // compared in lower case: "air" matches the name "Main Airport" or the type "Airline".
        return name.toLowerCase().contains(item.toLowerCase())|| type.toLowerCase().startsWith(item.toLowerCase())|| areaName.toLowerCase().startsWith(item.toLowerCase());
    }
}
