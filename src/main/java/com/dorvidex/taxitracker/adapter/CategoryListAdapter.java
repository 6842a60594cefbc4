/*
 * Backs an ExpandableListView with the category list passed in, without copying it. Group counts,
 * items and views all read categories and each category's getPlaces() at call time. Group rows are
 * AreaItemView and child rows are PlaceItemView. A recycled view of the right type is refilled
 * through reuse; anything else gets a fresh view.
 */
package com.dorvidex.taxitracker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.dorvidex.taxitracker.domain.object.Category;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.view.AreaItemView;
import com.dorvidex.taxitracker.view.PlaceItemView;

import java.util.List;

/**
 * Expandable list of categories: each group is a category and its children are its places, shown
 * with their area.
 */
public class CategoryListAdapter extends BaseExpandableListAdapter {
    /**
     * Held as given; a change to it reaches the list only after notifyDataSetChanged.
     */
    private List<Category> categories;

    public CategoryListAdapter(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).getPlaces().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getPlaces().get(childPosition);
    }

    /**
     * Ids are positions: group 2 has id 2, and its third child also has id 2.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String name = categories.get(groupPosition).getName();
        // instanceof is false for a null convertView, which falls through to a new view.
        if (convertView instanceof AreaItemView) {
            ((AreaItemView) convertView).reuse(name, isExpanded);
            return convertView;
        }
        return new AreaItemView(parent.getContext(), name, isExpanded);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same lookup as getChild, repeated here for the view.
        LocalePlace place = categories.get(groupPosition).getPlaces().get(childPosition);
        if (convertView instanceof PlaceItemView) {
            ((PlaceItemView) convertView).reuse(place, true);
            return convertView;
        }
        return new PlaceItemView(parent.getContext(), place, true);
    }

    /**
     * Every child can be selected, so the list delivers child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
