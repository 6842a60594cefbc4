/*
 * A list row for a LocalePlace whose second label always joins type and area; it inflates its
 * layout once and rebinds through reuse.
 */
package com.dorvidex.taxitracker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.domain.object.LocalePlace;

public class ServicePlaceItemView extends LinearLayout {

    private TextView name;
    private TextView type;

    public ServicePlaceItemView(Context context, LocalePlace localePlace) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.service_place_item_view, this, true);

        name = findViewById(R.id.tv_taxi_name);

        setOrientation(VERTICAL);
        type = findViewById(R.id.place_type);
        reuse(localePlace);
    }

    public void reuse(LocalePlace localePlace) {
        name.setText(localePlace.getName());

        // String concatenation turns a null type or area into the text "null", so a missing type
        // shows as "null, " followed by the area.
        type.setText(localePlace.getType() + ", " + localePlace
                .getAreaName());

    }
}
