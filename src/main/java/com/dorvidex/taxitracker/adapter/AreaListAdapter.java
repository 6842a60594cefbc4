/*
 * Feeds an expandable list with one group row per Area and one child row per LocalePlace in that
 * area's place list. Group rows are AreaItemView objects built from the area name and the expanded
 * state, and child rows are PlaceItemView objects built from the place. Both kinds of view are
 * refilled rather than rebuilt when the list hands back a recycled row. Group and child ids are
 * plain positions.
 */
package com.dorvidex.taxitracker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.dorvidex.taxitracker.domain.object.Area;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.view.AreaItemView;
import com.dorvidex.taxitracker.view.PlaceItemView;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdapter extends BaseExpandableListAdapter {
    private List<Area> areas = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here once the
     * list view is notified.
     */
    public AreaListAdapter(List<Area> areas) {
        this.areas = areas;
    }

    @Override
    public int getGroupCount() {
        return areas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return areas.get(groupPosition).getPlaces().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return areas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return areas.get(groupPosition).getPlaces().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position, so a group's id changes when areas are inserted or removed
        // before it.
        return groupPosition;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in each group, so child 0 of every area has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Area area = areas.get(groupPosition);
        AreaItemView areaItemView;
        // A recycled row is reused only if it is already an AreaItemView; otherwise a new one is
        // built from the area name and whether the group is open.
        if (convertView == null || !(convertView instanceof AreaItemView)) {
            areaItemView = new AreaItemView(parent.getContext(), area.getName(), isExpanded);
        } else {
            areaItemView = (AreaItemView) convertView;
            areaItemView.reuse(area.getName(), isExpanded);
        }
        return areaItemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LocalePlace place = areas.get(groupPosition).getPlaces().get(childPosition);
        PlaceItemView placeView;
        // The same false flag is passed when the view is built and when it is reused, so both
        // paths render a place alike.
        if (convertView == null) {
            placeView = new PlaceItemView(parent.getContext(), place, false);
        } else {
            placeView = (PlaceItemView) convertView;
            placeView.reuse(place, false);
        }
        return placeView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
