/*
 * Shows a sorted, filterable list of LocalePlace rows as ServicePlaceItemView objects. The
 * constructor keeps a master copy holding every place, and filter rebuilds the shown list from
 * that copy, then tells the list view to redraw.
 */
package com.dorvidex.taxitracker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.view.ServicePlaceItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PlaceListAdapter extends BaseAdapter {

    private List<LocalePlace> orignalList = new ArrayList<>();
    private List<LocalePlace> localePlaces = new ArrayList<>();

    public PlaceListAdapter(List<LocalePlace> localePlaces) {
        // Passing the places through a HashSet drops duplicates by LocalePlace's equals and
        // hashCode, and the sort then puts them in LocalePlace's natural order. The master list is
        // deduplicated the same way but left unsorted, because filter sorts every result it
        // builds.
        this.localePlaces = new ArrayList<>(new HashSet<>(localePlaces));

        orignalList = new ArrayList<>(new HashSet<>(localePlaces));
        Collections.sort(this.localePlaces);
    }

    public void filter(String query){

        // An empty query restores every place; any other query keeps only the places whose match
        // method accepts it. A null query throws here.
        if(query.isEmpty()){
            localePlaces = new ArrayList<>(orignalList);
        } else {
            localePlaces = new ArrayList<>();

            for (LocalePlace place : orignalList){
                if(place.match(query)){
                    localePlaces.add(place);
                }
            }
        }

        Collections.sort(localePlaces);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return localePlaces.size();
    }

    @Override
    public Object getItem(int position) {
        return localePlaces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalePlace place = localePlaces.get(position);

        ServicePlaceItemView servicePlaceItemView;
        if(convertView == null){
            servicePlaceItemView = new ServicePlaceItemView(parent.getContext(), place);
        } else {
            servicePlaceItemView = (ServicePlaceItemView)convertView;
            servicePlaceItemView.reuse(place);
        }

        return servicePlaceItemView;
    }
}
