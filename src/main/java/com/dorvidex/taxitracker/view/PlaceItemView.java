/*
 * A list row for a LocalePlace: the constructor inflates place_item_view into this layout, looks
 * up its two labels once and delegates binding to reuse, which can be called again to show another
 * place.
 */
package com.dorvidex.taxitracker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.domain.object.LocalePlace;

public class PlaceItemView extends LinearLayout {

    private TextView name;
    private TextView type;

    public PlaceItemView(Context context, LocalePlace localePlace, boolean displayAddress) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.place_item_view, this, true);

        name = findViewById(R.id.tv_taxi_name);

        setOrientation(VERTICAL);
        type = findViewById(R.id.place_type);
        reuse(localePlace, displayAddress);
    }

    public void reuse(LocalePlace localePlace, boolean displayAddress) {
        name.setText(localePlace.getName());

        // The second label shows the area name when displayAddress is true, and the place type
        // otherwise.
        type.setText(displayAddress ? localePlace.getAreaName()
                : localePlace.getType());

    }
}
