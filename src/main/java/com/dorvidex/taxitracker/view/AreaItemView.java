/*
 * A list row showing one area name: the constructor inflates area_item_view into this layout and
 * calls reuse, which can be called again to rebind the row.
 */
package com.dorvidex.taxitracker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvidex.taxitracker.R;

public class AreaItemView extends LinearLayout {
    private TextView name;


    public AreaItemView(final Context context, String area, boolean isExpanded) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.area_item_view, this, true);

        name = findViewById(R.id.tv_area_name);

        reuse(area, isExpanded);
    }

    public void reuse(String area, boolean isExpanded) {
        name.setText(area);
    }
}
