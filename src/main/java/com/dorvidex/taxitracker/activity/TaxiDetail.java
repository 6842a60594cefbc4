/*
 * Shows one taxi's details and position. onCreate reads a Client as JSON from the KEY_TAXI extra,
 * fills the title, status, destination and call button, and asks for the map. onMapReady then
 * centres on the taxi, or fits the getBamakoBound area when the client has no valid position.
 * makeCall passes the client's phone to AppUtil.makeCall and logs a call event.
 */
package com.dorvidex.taxitracker.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.map.MapUtils;
import com.dorvidex.taxitracker.utils.AppUtil;
import com.dorvidex.taxitracker.utils.GoogleAnalyticsHelper;
import com.dorvidex.taxitracker.utils.LatLngUtils;

public class TaxiDetail extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {
    /**
     * Parsed once in onCreate from the KEY_TAXI extra; every later method reads it.
     */
    private Client client;
    private GoogleMap googleMap;
    private TextView durationView;
    private TextView distanceView;
    private Button callBt;
    private View headerInfo;
    private View noPositionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_details);

        String data = getIntent().getStringExtra(AppUtil.KEY_TAXI);
        client = new Gson().fromJson(data, Client.class);

        noPositionView = findViewById(R.id.nopositon);
        headerInfo = findViewById(R.id.header_info);

        // Without a valid position the header is hidden and the no-position notice shown instead;
        // the map still loads.
        if (!client.hasValidPosition()) {
            noPositionView.setVisibility(View.VISIBLE);
            headerInfo.setVisibility(View.GONE);
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        durationView = findViewById(R.id.tv_duration);
        distanceView = findViewById(R.id.tv_distance);
        callBt = findViewById(R.id.bt_call_taxi);
        callBt.setText("Appeler " + client.getPhone());
        // The distance view shows the free or busy status and the duration view the destination,
        // not measured values.
        distanceView.setText(client.isFree() ? R.string.free : R.string.busy);
        durationView.setText(client.getDestination());
        ((TextView) findViewById(R.id.tv_title)).setText(client.getTitle());

        findViewById(R.id.imageView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onBackPressed();
                return true;
            }
        });
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Padding is set before setupMap here, so the first camera move already takes it into
        // account.
        this.googleMap.setPadding(10, 220, 0, 160);
        setupMap();
    }

    /**
     * Zooms to 16 on a valid position, otherwise fits getBamakoBound with 50 px padding. A
     * SecurityException from setMyLocationEnabled without location permission is only logged, and
     * the info-window listener after it is then not set.
     */
    private void setupMap() {
        try {
            if (client.hasValidPosition()) {
                MapUtils.centerOnPlace(googleMap, client);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(client.getLatLng(), 16));
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngUtils.getBamakoBound(), 50));
            }

            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(true);
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnInfoWindowClickListener(this);
        } catch (SecurityException e) {
            GoogleAnalyticsHelper.logEvent("gps", "disabled");
        }
    }

    public void makeCall(View view) {
        AppUtil.makeCall(this, client.getPhone());
        GoogleAnalyticsHelper.logEvent("taxi", "call");
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (client.hasValidPosition()) {
            MapUtils.centerOnPlace(googleMap, client);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(client.getLatLng(), 16));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngUtils.getBamakoBound(), 59));
        }

    }
}
