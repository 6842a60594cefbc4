/*
 * Supplies the info window for client markers on a Google map by filling one inflated layout with
 * the Client stored in the marker's tag. Because getInfoWindow always returns that view, the map
 * uses it as the whole window and does not call getInfoContents. The tags are set by MapUtils when
 * it adds taxi markers.
 */
package com.dorvidex.taxitracker.map;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.domain.object.Client;

public class ClientInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private View mContents;
    private TextView name,num, distance;
    private ImageView imageView, off;

    public ClientInfoWindowAdapter(Activity context) {
        // Inflated once with no parent and reused for every marker, so each render overwrites the
        // previous marker's values.
        mContents = context.getLayoutInflater().inflate(R.layout.client_content, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        render(marker, mContents);
        return mContents;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private void render(Marker marker, View view) {
        name = view.findViewById(R.id.tv_taxi_name);
        num = view.findViewById(R.id.place_type);
        distance = view.findViewById(R.id.place_distance);
        imageView = view.findViewById(R.id.taxi_status_on);
        off = view.findViewById(R.id.taxi_status_off);

        // Requires the marker tag to be a Client, as set in MapUtils.showTaxiResponse.
        Client client = (Client) marker.getTag();
        name.setText(client.getTitle());
        num.setText(client.getPhone());
        distance.setText(client.getUserDistance());

        // Exactly one of the two status images is visible: the "on" image when the client has a
        // valid position, otherwise the "off" image.
        if(client.hasValidPosition()){
            imageView.setVisibility(View.VISIBLE);
            off.setVisibility(View.GONE);
        }else{
            off.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }
}
