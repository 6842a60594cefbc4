/*
 * Shows one place on a map and, on request, the route to it from the device's current location.
 * onCreate reads the place from the intent and asks for the map, and onMapReady centres on it. go
 * and showTaxi start the route request through launchIti and record in showPrice which view to
 * show. The Guidance result comes back as an EventBus event, which draws the route and its
 * markers. A LocationRequestEvent repeats map setup if it stopped for lack of location permission.
 */
package com.dorvidex.taxitracker.activity;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.domain.event.LocationRequestEvent;
import com.dorvidex.taxitracker.domain.object.Guidance;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.location.GeolocationChecker;
import com.dorvidex.taxitracker.location.GeolocationService;
import com.dorvidex.taxitracker.map.MapUtils;
import com.dorvidex.taxitracker.network.DataUpdaterService;
import com.dorvidex.taxitracker.utils.AppUtil;
import com.dorvidex.taxitracker.utils.GoogleAnalyticsHelper;
import com.dorvidex.taxitracker.utils.LatLngUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PlaceDetail extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    private LocalePlace localePlace;
    private TextView durationView;
    private TextView distanceView;
    private View headerView;
    private View estimateView;
    private GoogleMap googleMap;
    private View progressView;
    private TextView priceView;
    /**
     * Null until a valid Guidance event arrives; go and showTaxi use it to choose between
     * requesting a route and reusing this one.
     */
    private Guidance guidance;
    /**
     * Stays false when setupMap stopped on a SecurityException; the LocationRequestEvent handler
     * reads it to retry.
     */
    private boolean alreadySetup;

    /**
     * Set by the last button pressed while no route was loaded: true from showTaxi, false from go;
     * onEvent uses it to pick the price view or the whole-route view.
     */
    private boolean showPrice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details);

        String data = getIntent().getStringExtra(AppUtil.KEY_TAXI);
        // Expects the KEY_TAXI extra to hold LocalePlace JSON. Gson returns null for a missing
        // extra, so getTitle below depends on it.
        localePlace = new Gson().fromJson(data, LocalePlace.class);
        // The map arrives later in onMapReady; until then googleMap is null.
        if (googleMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        ((TextView) findViewById(R.id.tv_title)).setText(localePlace.getTitle());
        durationView = findViewById(R.id.tv_duration);
        distanceView = findViewById(R.id.tv_distance);
        priceView = findViewById(R.id.tv_price);
        headerView = findViewById(R.id.header_info);
        progressView = findViewById(R.id.loading_bar);
        estimateView = findViewById(R.id.bt_valider);
        // Touching the image acts as back; returning true consumes the touch.
        findViewById(R.id.imageView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onBackPressed();
                return true;
            }
        });
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        MapUtils.centerOnPlace(googleMap, localePlace);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngUtils.parse(localePlace.getLatlng()), 16));
    }

    /**
     * Handles the route result on the main thread. The progress bar is hidden in both branches; an
     * invalid result offers a retry that calls launchIti again.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(Guidance guidance) {
        progressView.setVisibility(View.GONE);

        if (!guidance.isValid()) {
            Snackbar.make(findViewById(android.R.id.content), R.string.itinerary_error, Snackbar.LENGTH_LONG)
                    .setAction(R.string.itinerary_try, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            launchIti();
                            GoogleAnalyticsHelper.logEvent("network", "retry");
                        }
                    }).show();
            GoogleAnalyticsHelper.logEvent("network", "error");
        } else {
            GoogleAnalyticsHelper.logEvent("network", "success");
            // Clearing first removes the route and markers of an earlier result, so a retry does
            // not draw a second route on top.
            googleMap.clear();
            this.guidance = guidance;
            distanceView.setText(AppUtil.formateDistance(guidance.getDistance()));
            durationView.setText(AppUtil.formateDate(guidance.getDuration()));
            headerView.setVisibility(View.VISIBLE);
            PolylineOptions polyOptions = new PolylineOptions();
            polyOptions.color(Color.RED);
            polyOptions.width(30);
            // A valid guidance must hold at least one point: the first gives the start marker and
            // the last the end, e.g. with 5 points indexes 0 and 4.
            List<LatLng> latLngs = guidance.getPoints();
            polyOptions.addAll(latLngs);
            googleMap.addPolyline(polyOptions);

            if (showPrice)
                showTaxiArround(guidance);
            else
                showTrajet();

            MarkerOptions startOptions = new MarkerOptions();
            startOptions.position(latLngs.get(0));
            startOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin30_darkblue_h0));
            googleMap.addMarker(startOptions);
            // Passes the stored response and the start point to MapUtils.showResponse; the same
            // call is repeated below for the end point.
            MapUtils.showResponse(LocalDatabase.instance().getResponse(), googleMap, latLngs.get(0), true);

            LatLng endPoint = latLngs.get(latLngs.size() - 1);
            MarkerOptions endOptions = new MarkerOptions();
            endOptions.position(endPoint);
            endOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin30_darkblue_h4));

            MapUtils.showResponse(LocalDatabase.instance().getResponse(), googleMap, endPoint, true);
            googleMap.addMarker(endOptions);
            estimateView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Padding is left 10, top 220, right 0, bottom 160 pixels, set after setupMap's first
        // camera move.
        this.googleMap = googleMap;
        setupMap();
        this.googleMap.setPadding(10, 220, 0, 160);
    }

    /**
     * Centres on the place at zoom 16, then turns on controls and the my-location layer.
     * setMyLocationEnabled throws SecurityException without location permission; the steps before
     * it have already run, and alreadySetup stays false so a later LocationRequestEvent repeats
     * the whole setup.
     */
    private void setupMap() {
        try {
            MapUtils.centerOnPlace(googleMap, localePlace);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngUtils.parse(localePlace.getLatlng()), 16));
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.setOnInfoWindowClickListener(this);
            googleMap.setMyLocationEnabled(true);
            alreadySetup = true;
        } catch (SecurityException e) {
            GoogleAnalyticsHelper.logEvent("gps", "disabled");
            alreadySetup = false;
        }
    }

    /**
     * With no route yet, requests one and marks the route view to follow; otherwise fits the
     * camera to the loaded route at once.
     */
    public void go(View v) {
        if (guidance == null) {
            launchIti();
            showPrice = false;
            GoogleAnalyticsHelper.logEvent("itinerary", "launched");
        } else {
            showTrajet();
        }

    }

    /**
     * Like go, but for the price view centred on the start. The no_taxi_yet snackbar shows in both
     * cases; its OK action has an empty listener, so clicking it only dismisses the bar.
     */
    public void showTaxi(View v) {
        if (guidance == null) {
            launchIti();
            showPrice = true;
            GoogleAnalyticsHelper.logEvent("taxi", "show taxi");
        } else {
            showTaxiArround(guidance);
        }
        Snackbar.make(findViewById(android.R.id.content), R.string.no_taxi_yet, Snackbar.LENGTH_LONG)
                .setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }

    /**
     * Without a known location, posts a GeolocationChecker on the default EventBus instead of
     * loading; otherwise shows progress and asks DataUpdaterService for the route from that
     * location to the place, which returns through onEvent(Guidance).
     */
    private void launchIti() {
        Location location = GeolocationService.getLocation();
        if (location == null) {
            EventBus.getDefault().post(new GeolocationChecker());
        } else {
            progressView.setVisibility(View.VISIBLE);
            DataUpdaterService.loadItinerary(this, location, localePlace);
        }
    }

    /**
     * Points the camera south (bearing 180) at zoom 16 on the route's first point; the price gets
     * a '~' prefix, e.g. 1500 becomes '~1500', before going to formatValue with 'Fcfa'.
     */
    private void showTaxiArround(Guidance guidance) {
        LatLng firstPoint = guidance.getPoints().get(0);
        CameraPosition pos = CameraPosition.builder().target(firstPoint).bearing(180).zoom(16).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
        priceView.setText(AppUtil.formatValue("~" + guidance.getPrice(), "Fcfa"));
        priceView.setVisibility(View.VISIBLE);
    }

    /**
     * Fits the whole route with 50 px padding and hides the price. It reads the guidance field, so
     * go and onEvent call it only once guidance is set.
     */
    public void showTrajet() {
        LatLngBounds bounds = LatLngUtils.getBound(guidance.getPoints());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        priceView.setVisibility(View.GONE);
    }

    /**
     * Reruns setupMap only if its last run stopped on a SecurityException; otherwise the event is
     * ignored.
     */
    @Subscribe
    public void onEvent(LocationRequestEvent event) {
        if (!alreadySetup) setupMap();
    }

}
