/*
 * Drives the Taxi tab of MainActivity under Robolectric, with a mock server answering the app's
 * requests. launchAtBamako grants fine location, launches, simulates a GPS fix through Host and
 * drains the started services, so the taxi answer has reached the map and the list before any
 * assertion. taxiTab finds the CarteFragment's view, and map() obtains its GoogleMap. Tests that
 * need a second taxi request clear the "pref_last_time" preferences first, because those hold the
 * time of the last taxi request and a recent one holds the next request back.
 */
package com.dorvidex.taxitracker;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvidex.taxitracker.activity.MainActivity;
import com.dorvidex.taxitracker.activity.TaxiDetail;
import com.dorvidex.taxitracker.domain.event.LocationRequestEvent;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.fragment.CarteFragment;
import com.dorvidex.taxitracker.location.GeolocationService;
import com.dorvidex.taxitracker.location.LocationConnector;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Taxi tab: location, the taxis on the map and in the list, the GPS banner.
 */
public class MapTest extends AppTest {
    /**
     * Written only by the OnMapReadyCallback in map(); JUnit makes a new instance per test, so it
     * starts null in each test.
     */
    private GoogleMap map;

    /**
     * Returns null when no CarteFragment is attached, so callers that chain findViewById fail with
     * a NullPointerException rather than an assertion.
     */
    private View taxiTab(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CarteFragment) return fragment.getView();
        }
        return null;
    }

    /**
     * getMapAsync hands the map over through the main looper; the idle below runs that pending
     * task so the field is set before it is returned.
     */
    private GoogleMap map(MainActivity activity) {
        ((MapView) taxiTab(activity).findViewById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        Host.idle();
        return map;
    }

    private MainActivity launchAtBamako() {
        Host.grantLocation();
        MainActivity activity = launch();
        // The fix goes through the shadow LocationManager, then the main looper idles so the
        // listener has seen it before services run.
        Host.fix(12.6392, -8.0029);
        // Runs the DataUpdaterService intents that the fix started, and what they post, so the
        // server's answer is stored and shown.
        Host.runServices();
        return activity;
    }

    @Test
    public void fixShowsTheTaxisWithAPositionAndTheirDetail() throws Exception {
        MainActivity activity = launchAtBamako();
        GoogleMap map = map(activity);

        // The list test below shows four taxis for this same answer, so the map holds markers for
        // fewer taxis than the list.
        assertEquals(3, map.getMarkers().size());
        assertEquals(View.GONE, taxiTab(activity).findViewById(R.id.loading_bar).getVisibility());
        // clickInfoWindow returns the info window view built for the second marker; the click is
        // also what starts TaxiDetail, which open() fetches below.
        View window = map.clickInfoWindow(map.getMarkers().get(1));
        assertEquals("Awa Diarra", ((TextView) window.findViewById(R.id.tv_taxi_name)).getText().toString());
        assertEquals("+22376123402", ((TextView) window.findViewById(R.id.place_type)).getText().toString());
        // The distance text comes from AppUtil.formateDistance, which shows one decimal at
        // kilometre scale, as RulesTest checks with 1500 giving "1.5 km".
        assertEquals("2.4 km", ((TextView) window.findViewById(R.id.place_distance)).getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.taxi_status_on).getVisibility());
        assertEquals("Awa Diarra", ((TextView) open(TaxiDetail.class).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void laterTaxisKeepTheUsersView() {
        MainActivity activity = launchAtBamako();
        GoogleMap map = map(activity);
        // The first fix moves the camera onto the fix itself.
        assertEquals(new LatLng(12.6392, -8.0029), map.getCameraPosition().target);

        // The user's own camera move must survive the next fix.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(12.6, -7.95), 14));
        int requests = server.getRequestCount();
        // Clearing the stored request time lets the next fix send a taxi request at once, instead
        // of waiting out the once-a-minute rule.
        app.getSharedPreferences("pref_last_time", 0).edit().clear().commit();
        Host.fix(12.64, -8.0);
        Host.runServices();
        // Exactly one more request went out, yet the camera target stays where the user moved it.
        assertEquals(requests + 1, server.getRequestCount());
        assertEquals(new LatLng(12.6, -7.95), map.getCameraPosition().target);
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void leavingBeforeLocationConnectsUnbindsIt() {
        // start followed by stop before any looper idle means the service connection never
        // arrives; after stop, no bound connection may remain.
        LocationConnector connector = new LocationConnector();
        connector.start(app);
        connector.stop(app);
        Host.idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void myLocationButtonAsksAgainAndAFailureKeepsTheMap() {
        MainActivity activity = launchAtBamako();
        GoogleMap map = map(activity);
        int requests = server.getRequestCount();
        app.getSharedPreferences("pref_last_time", 0).edit().clear().commit();
        // A 500 reply to the taxi request must leave the three markers from the earlier answer in
        // place.
        answers.put("/api/taxis/", json("").setResponseCode(500));

        // The my-location button sends one new taxi request; runServices lets it run.
        map.clickMyLocationButton();
        Host.runServices();
        assertEquals(requests + 1, server.getRequestCount());
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void listShowsEveryTaxiAndOpensItsDetail() {
        MainActivity activity = launchAtBamako();
        View tab = taxiTab(activity);
        // ic_map_mode toggles between map and list; the second click at the end switches back to
        // the map.
        tab.findViewById(R.id.ic_map_mode).performClick();

        ListView list = tab.findViewById(R.id.listview_taxi);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.map).getVisibility());
        // Every taxi of the answer is listed, four here, against three markers on the map; the
        // order of the first two entries is fixed by title.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Fatoumata Coulibaly", ((Client) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Moussa Traoré", ((Client) list.getAdapter().getItem(1)).getTitle());
        int last = list.getAdapter().getCount() - 1;
        Client client = (Client) list.getAdapter().getItem(last);
        // Clicking the last row opens TaxiDetail for that client, so the titles must match.
        list.performItemClick(null, last, last);
        assertEquals(client.getTitle(), ((TextView) open(TaxiDetail.class).findViewById(R.id.tv_title)).getText().toString());

        tab.findViewById(R.id.ic_map_mode).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.map).getVisibility());
    }

    @Test
    public void listBeforeAnyAnswerIsEmpty() {
        // Without a granted permission or a fix no taxi request is made, so the list adapter is
        // empty.
        View tab = taxiTab(launch());
        tab.findViewById(R.id.ic_map_mode).performClick();
        assertEquals(0, ((ListView) tab.findViewById(R.id.listview_taxi)).getAdapter().getCount());
    }

    @Test
    public void fixReachesTheServiceAndGpsStateShowsTheBanner() throws Exception {
        MainActivity activity = launchAtBamako();
        // The fix is visible through the static GeolocationService.getLocation, with an exact
        // latitude match.
        assertEquals(12.6392, GeolocationService.getLocation().getLatitude(), 0);
        // A sticky LocationRequestEvent stays on the default EventBus after the fix.
        assertNotNull(EventBus.getDefault().getStickyEvent(LocationRequestEvent.class));
        // asked() yields the recorded requests in order: the place sync comes first, then the taxi
        // request.
        assertTrue(asked().getPath().startsWith("/api/placeresponse/"));
        assertTrue(asked().getPath().startsWith("/api/taxis/"));

        View banner = taxiTab(activity).findViewById(R.id.active_gps);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Turning the GPS provider off must show the banner once the looper delivers the change;
        // turning it back on hides it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Host.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // With the permission granted, a touch on the banner opens the location source settings
        // screen.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Host.idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerAsksForThePermissionThenLocationStarts() {
        MainActivity activity = launch();
        // Without the permission, the same touch asks for ACCESS_FINE_LOCATION instead of opening
        // settings.
        taxiTab(activity).findViewById(R.id.active_gps)
                .dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        Location known = new Location(LocationManager.GPS_PROVIDER);
        known.setLatitude(12.65);
        // The last known GPS location is set before the grant, so it is the one the service picks
        // up once location starts.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        Host.grantLocation();
        // 0 is PackageManager.PERMISSION_GRANTED; Host.grantLocation above makes the shadow app
        // agree with this result.
        activity.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        Host.idle();
        assertEquals(known, GeolocationService.getLocation());
    }
}
