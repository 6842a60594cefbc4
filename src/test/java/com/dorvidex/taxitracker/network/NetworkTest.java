/*
 * Checks the server side of the app against the mock server: DataUpdaterService's place sync and
 * its once-a-day rule, the refusal that disables the app, the identity RequestSender puts on a
 * taxi request, GzipRequestInterceptor, and the once-a-minute limit on taxi requests. The place
 * sync time lives under "last_time" in "taxi_pref" and is sent as the lt parameter; the taxi
 * request time lives under "key_last_time" in "pref_last_time". KALABAN is a one-place answer
 * whose place points at its area and category by id (7 and 3).
 */
package com.dorvidex.taxitracker.network;

import android.location.Location;

import com.dorvidex.taxitracker.AppTest;
import com.dorvidex.taxitracker.Host;
import com.dorvidex.taxitracker.activity.MainActivity;
import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.domain.object.Area;
import com.dorvidex.taxitracker.location.GeolocationService;
import com.dorvidex.taxitracker.utils.Installation;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.GzipSource;
import okio.Okio;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The server's side of the app: place sync, refusal, request identity and the taxi requests.
 */
public class NetworkTest extends AppTest {
    private static final String KALABAN = "{\"areas\":[{\"id\":7,\"name\":\"Kalaban Coura\",\"bounds\":\"12.58,-8.02;12.59,-8.01\","
            + "\"center\":\"12.585,-8.015\"}],\"categories\":[{\"id\":3,\"name\":\"Hôtels\"}],\"places\":[{\"id\":\"1\","
            + "\"name\":\"Hôtel Kalaban\",\"latlng\":\"12.585,-8.015\",\"area\":7,\"category\":3,\"type\":\"hotel\",\"areaName\":\"Kalaban Coura\"}]}";

    private int places() {
        return LocalDatabase.instance().getLocalePlaceResponse().getLocalePlaces().size();
    }

    /**
     * Reads the lt parameter of the next recorded request, the since-time that the place sync
     * sends.
     */
    private String askedSince() throws InterruptedException {
        return asked().getRequestUrl().queryParameter("lt");
    }

    private static Location bamako() {
        Location location = new Location("gps");
        location.setLatitude(12.64);
        location.setLongitude(-8.0);
        location.setSpeed(8);
        location.setBearing(90);
        return location;
    }

    @Test
    public void placesSeedFromTheAssetThenFollowTheServerOnceADay() throws Exception {
        // With a 500 reply the nine places seeded from the asset stay, and the request asks from
        // time 0.
        answers.put("/api/placeresponse/", json("").setResponseCode(500));
        DataUpdaterService.loadResponsePlace(app);
        Host.runServices();
        assertEquals(9, places());
        assertEquals("0", askedSince());

        // The failed sync stored no time, so this one asks from 0 again; its answer replaces the
        // places and links the single place into its area and category.
        answers.put("/api/placeresponse/", json(KALABAN));
        DataUpdaterService.loadResponsePlace(app);
        Host.runServices();
        assertEquals("0", askedSince());
        assertEquals(1, places());
        Area area = LocalDatabase.instance().getAreaReponse().getAreas().get(0);
        assertEquals("Hôtel Kalaban", area.getPlaces().get(0).getName());
        assertEquals("Hôtel Kalaban", LocalDatabase.instance().getCategoryReponse().getCategories().get(0).getPlaces().get(0).getName());

        // A third sync on the same day sends nothing, so only two requests were made.
        DataUpdaterService.loadResponsePlace(app);
        Host.runServices();
        assertEquals(2, server.getRequestCount());

        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        // Backdating the stored time by two days makes the sync due, and it sends that exact time
        // as lt; the empty answer keeps the one stored place.
        app.getSharedPreferences("taxi_pref", 0).edit().putLong("last_time", twoDaysAgo).commit();
        answers.put("/api/placeresponse/", json("{\"areas\":[],\"categories\":[],\"places\":[]}"));
        DataUpdaterService.loadResponsePlace(app);
        Host.runServices();
        assertEquals(String.valueOf(twoDaysAgo), askedSince());
        assertEquals(1, places());

        // Passing true forces a sync that asks from 0 whatever time is stored.
        DataUpdaterService.refreshResponsePlace(app, true);
        Host.runServices();
        assertEquals("0", askedSince());
    }

    @Test
    public void refusedDeviceDisablesTheAppAndSendsNoMore() {
        // A 403 reply to the taxi request turns the app off and finishes the activity.
        answers.put("/api/taxis/", json("{}").setResponseCode(403));
        Host.grantLocation();
        MainActivity activity = launch();
        Host.fix(12.64, -8.0);
        Host.runServices();
        assertFalse(LocalDatabase.instance().isEnabled());
        assertTrue(activity.isFinishing());

        int requests = server.getRequestCount();
        // Once disabled, neither a location update nor a forced place sync reaches the server.
        DataUpdaterService.updateLocations(app, bamako());
        DataUpdaterService.refreshResponsePlace(app, true);
        Host.runServices();
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void requestsSayWhoAsksAndBodiesAreGzipped() throws Exception {
        LocalDatabase.instance().saveName("Awa");
        LocalDatabase.instance().saveLastname("Diarra");
        LocalDatabase.instance().savePhone("76123402");
        GeolocationService.setLastLocation(bamako());
        // The data parameter joins installation id, phone, latitude, longitude, speed, bearing,
        // first name and last name with commas; speed 8 and bearing 90 are floats, hence "8.0" and
        // "90.0".
        new RequestSender(app).update(bamako());
        assertEquals(Installation.id(app) + ",76123402,12.64,-8.0,8.0,90.0,Awa,Diarra",
                asked().getRequestUrl().queryParameter("data"));

        // The interceptor gzips request bodies: the POST carries Content-Encoding gzip and
        // inflates back to the sent text, while the bodiless GET gets no such header.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new GzipRequestInterceptor()).build();
        client.newCall(new Request.Builder().url(server.url("/api/taxis/"))
                .post(RequestBody.create(MediaType.parse("text/plain"), "Bamako")).build()).execute().close();
        RecordedRequest posted = asked();
        assertEquals("gzip", posted.getHeader("Content-Encoding"));
        assertEquals("Bamako", Okio.buffer(new GzipSource(posted.getBody())).readUtf8());
        client.newCall(new Request.Builder().url(server.url("/api/taxis/")).build()).execute().close();
        assertNull(asked().getHeader("Content-Encoding"));
    }

    @Test
    public void taxisAreAskedAtMostOnceAMinuteUnlessTheRequestFailed() {
        RequestSender sender = new RequestSender(app);
        // The second update within the minute is held back: one request, and its answer stores
        // four clients.
        sender.update(bamako());
        sender.update(bamako());
        assertEquals(1, server.getRequestCount());
        assertEquals(4, LocalDatabase.instance().getResponse().getClients().size());

        answers.put("/api/taxis/", json("").setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        // The stored time is set 61 seconds back, just past the minute, so the next update is due.
        app.getSharedPreferences("pref_last_time", 0).edit().putLong("key_last_time", System.currentTimeMillis() - 61000).commit();
        sender.update(bamako());
        sender.update(bamako());
        // The dropped connection stores no new time, so both updates go out (1 + 2 = 3) and the
        // four stored clients stay.
        assertEquals(3, server.getRequestCount());
        assertEquals(4, LocalDatabase.instance().getResponse().getClients().size());

        answers.put("/api/taxis/", json("[]"));
        // With a null location both calls reach the server, giving 3 + 2 = 5 requests.
        sender.update(null);
        sender.update(null);
        assertEquals(5, server.getRequestCount());
    }
}
