/*
 * Robolectric tests of the detail screens. Each test launches MainActivity, starts a detail
 * through AppUtil and opens the activity that launch asked for. Place tests check the map circle,
 * the guidance request and how its answer is shown: distance, duration, fare, a red route polyline
 * and markers. A 500 answer and a missing location permission take the error and permission paths.
 * Taxi tests check the title, two text labels, the call intent and the map view, with and without
 * a position.
 */
package com.dorvidex.taxitracker;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorvidex.taxitracker.activity.PlaceDetail;
import com.dorvidex.taxitracker.activity.TaxiDetail;
import com.dorvidex.taxitracker.domain.ResponsePlace;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.utils.AppUtil;
import com.dorvidex.taxitracker.utils.LatLngUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A place's detail with its itinerary, and a taxi's detail.
 */
public class DetailTest extends AppTest {
    /**
     * Set by the map callback and read once the looper is idle; it keeps the map from the last map
     * call, which the last test reads.
     */
    private GoogleMap map;

    /**
     * getMapAsync delivers the map through a callback, so Host.idle has to run before the field
     * can be read.
     */
    private GoogleMap map(FragmentActivity activity) {
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        Host.idle();
        return map;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PlaceDetail openPalais() throws Exception {
        // The eighth place of the bundled response.json; the test asserts it is the Palais de la
        // Culture at (12.627, -7.995).
        LocalePlace palais = new Gson().fromJson(file("src/main/assets/response.json"), ResponsePlace.class).getLocalePlaces().get(7);
        AppUtil.launchPlaceDetail(launch(), palais);
        return open(PlaceDetail.class);
    }

    private Client taxi(int index) throws Exception {
        // The same file the server's taxi answer comes from, so these clients match the ones the
        // app received.
        return new Gson().fromJson(file("stubs/server/taxis.json"), Client[].class)[index];
    }

    private String snackbar(FragmentActivity activity) {
        Host.idle();
        // Idle first, because the snackbar appears only after the answer is handled.
        return text(activity, android.support.design.R.id.snackbar_text);
    }

    @Test
    public void placeShowsItsRouteDistanceDurationAndFare() throws Exception {
        // Granted before opening, so the screen can use a position once one is fixed.
        Host.grantLocation();
        PlaceDetail detail = openPalais();
        GoogleMap map = map(detail);
        assertEquals("Palais de la Culture, Badalabougou", text(detail, R.id.tv_title));
        assertEquals(new LatLng(12.627, -7.995), map.getCircles().get(0).getCenter());
        // The position is fixed after the screen is up; runServices follows so the app takes it in
        // before the click.
        Host.fix(12.64, -8.0);
        Host.runServices();

        clickText(detail, R.string.go);
        okhttp3.HttpUrl asked = asked().getRequestUrl();
        while (!asked.encodedPath().equals("/api/guidance/")) asked = asked().getRequestUrl();
        // start is the fix as given, while end shows the place with four decimals: -7.995 becomes
        // -7.9950.
        assertEquals("12.64,-8.0", asked.queryParameter("start"));
        assertEquals("12.6270,-7.9950", asked.queryParameter("end"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.header_info).getVisibility());
        // The 1988 metres of GUIDANCE are shown in kilometres to one decimal, so 1.988 gives "2.0
        // km"; a duration of 6 gives "6mn".
        assertEquals("2.0 km", text(detail, R.id.tv_distance));
        assertEquals("6mn", text(detail, R.id.tv_duration));
        assertEquals(Color.RED, map.getPolylines().get(0).getColor());
        // The test expects the decoded route to have three points.
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(R.drawable.pin30_darkblue_h0, map.getMarkers().get(0).getIcon().resourceId);
        // The first marker uses the pin30_darkblue_h0 icon and the last one sits on the
        // destination.
        assertEquals(new LatLng(12.627, -7.995), map.getMarkers().get(map.getMarkers().size() - 1).getPosition());

        clickText(detail, R.string.show_taxi);
        // The price of 1100 from GUIDANCE is shown as "~1100Fcfa".
        assertEquals("~1100Fcfa", text(detail, R.id.tv_price));
        // The camera moves to the user's fix, and with no taxi to show, the snackbar gives
        // no_taxi_yet.
        assertEquals(new LatLng(12.64, -8.0), map.getCameraPosition().target);
        assertEquals(detail.getString(R.string.no_taxi_yet), snackbar(detail));
    }

    @Test
    public void failedItineraryOffersARetry() throws Exception {
        Host.grantLocation();
        PlaceDetail detail = openPalais();
        Host.fix(12.64, -8.0);
        // Replaced before the click; the empty body with status 500 makes the itinerary request
        // fail.
        answers.put("/api/guidance/", json("").setResponseCode(500));
        clickText(detail, R.string.show_taxi);
        assertEquals(detail.getString(R.string.itinerary_error), snackbar(detail));
        // The header holding distance and duration stays hidden after the failure.
        assertEquals(View.GONE, detail.findViewById(R.id.header_info).getVisibility());
    }

    @Test
    public void itineraryWithoutLocationAsksForIt() throws Exception {
        // No grantLocation here, so the permission is not held when go is clicked.
        PlaceDetail detail = openPalais();
        clickText(detail, R.string.go);
        // Fine location is the first permission in the request, as in BaseActivity.
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void taxiPositionOpensAsAPlace() throws Exception {
        // Taxi 0, opened through launchClientDetail, shows as a place: the title joins name and
        // phone, and the circle sits on the taxi's position.
        AppUtil.launchClientDetail(launch(), taxi(0));
        PlaceDetail detail = open(PlaceDetail.class);
        assertEquals("Moussa Traoré, +22376123401", text(detail, R.id.tv_title));
        assertEquals(new LatLng(12.642, -8.001), map(detail).getCircles().get(0).getCenter());
    }

    @Test
    public void taxiShowsItsStateAndCalls() throws Exception {
        // Taxi 1 has a position, so the nopositon view is hidden and the camera centres on it.
        AppUtil.launchTaxiDetail(launch(), taxi(1));
        TaxiDetail detail = open(TaxiDetail.class);
        assertEquals("Awa Diarra", text(detail, R.id.tv_title));
        // tv_distance and tv_duration are used here for the taxi's state and a place name, not for
        // a route.
        assertEquals("Occupé", text(detail, R.id.tv_distance));
        assertEquals("ACI 2000", text(detail, R.id.tv_duration));
        assertEquals(View.GONE, detail.findViewById(R.id.nopositon).getVisibility());
        assertEquals(new LatLng(12.654, -7.987), map(detail).getCameraPosition().target);

        assertEquals("Appeler +22376123402", text(detail, R.id.bt_call_taxi));
        detail.findViewById(R.id.bt_call_taxi).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // The call button sends ACTION_VIEW on a tel: URI, which opens the dialer rather than
        // placing the call.
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:+22376123402", call.getDataString());
    }

    @Test
    public void taxiWithoutPositionShowsBamako() throws Exception {
        AppUtil.launchTaxiDetail(launch(), taxi(3));
        TaxiDetail detail = open(TaxiDetail.class);
        assertEquals("Libre", text(detail, R.id.tv_distance));
        assertEquals("--", text(detail, R.id.tv_duration));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.nopositon).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.header_info).getVisibility());
        // Taxi 3 has no position, so no camera position is set and the camera is bounded to the
        // Bamako box from LatLngUtils.
        assertNull(map(detail).getCameraPosition());
        // map is the field set by the map call on the line above.
        assertEquals(LatLngUtils.getBamakoBound().northeast, map.getCameraBounds().northeast);
    }
}
