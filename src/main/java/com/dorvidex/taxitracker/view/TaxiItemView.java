/*
 * A list row for a Client: title, phone and distance text, plus a pair of status icons of which
 * reuse shows exactly one, chosen by whether the client has a valid position. The constructor
 * inflates taxi_item_view, finds each view once and then calls reuse.
 */
package com.dorvidex.taxitracker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.domain.object.Client;

public class TaxiItemView extends LinearLayout {

    private TextView name;
    private final TextView num;
    private final TextView distance;
    private ImageView imageView;
    private ImageView off;



    public TaxiItemView(Context context,Client client) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.taxi_item_view, this, true);

        name = findViewById(R.id.tv_taxi_name);

        num=findViewById(R.id.place_type);
        distance=findViewById(R.id.place_distance);

        imageView=findViewById(R.id.taxi_status_on);

        off=findViewById(R.id.taxi_status_off);

        reuse(client);
    }

    public void reuse(Client client) {
        name.setText(client.getTitle());
        num.setText(client.getPhone());
        distance.setText(client.getUserDistance());
            // GONE rather than INVISIBLE takes the hidden icon out of the layout, so the shown
            // icon takes its place; both branches set both views, so a reused row never keeps a
            // stale icon.
            if (client.hasValidPosition()){
                imageView.setVisibility(View.VISIBLE);
                off.setVisibility(View.GONE);
            }else {
                off.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }

    }


}
