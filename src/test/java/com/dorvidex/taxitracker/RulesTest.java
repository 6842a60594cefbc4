/*
 * Checks the pure rules behind the jobs: coordinate texts and bounds, distance and duration texts,
 * place matching and ordering, taxi validity and ordering, response linking, the local database
 * flags and the choice between two location fixes. place, client and bundled build fixtures:
 * client parses a Client from JSON through Gson with only latlng and dateup set, and bundled reads
 * the response.json asset that the app seeds its places from. No UI is involved apart from
 * PlaceListAdapter.
 */
package com.dorvidex.taxitracker;

import android.location.Location;

import com.dorvidex.taxitracker.adapter.PlaceListAdapter;
import com.dorvidex.taxitracker.db.DbUtils;
import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.domain.AreaResponse;
import com.dorvidex.taxitracker.domain.CategoryResponse;
import com.dorvidex.taxitracker.domain.ResponsePlace;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.location.GeolocationService;
import com.dorvidex.taxitracker.utils.AppUtil;
import com.dorvidex.taxitracker.utils.LatLngUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules that the jobs rest on.
 */
public class RulesTest extends AppTest {

    private static LocalePlace place(String name, String type, String areaName) {
        LocalePlace place = new LocalePlace();
        place.setName(name);
        place.setType(type);
        place.setAreaName(areaName);
        return place;
    }

    private static Client client(String latlng, String dateup) {
        return new Gson().fromJson("{\"latlng\":\"" + latlng + "\",\"dateup\":\"" + dateup + "\"}", Client.class);
    }

    private static ResponsePlace bundled() throws Exception {
        return new Gson().fromJson(file("src/main/assets/response.json"), ResponsePlace.class);
    }

    @Test
    public void latLngTextsParseAndBound() {
        assertEquals(new LatLng(12.65, -7.98), LatLngUtils.parse("12.65,-7.98"));
        // getPoints splits on ';' and keeps only entries holding two numbers, so "bad", the lone
        // "12.7" and the empty last entry are dropped.
        List<LatLng> points = LatLngUtils.getPoints("12.6,-8.0;bad;12.7;12.5,-7.9;");
        assertEquals(Arrays.asList(new LatLng(12.6, -8.0), new LatLng(12.5, -7.9)), points);
        // The bounds take the minimum latitude and longitude as southwest (12.5, -8.0) and the
        // maxima as northeast (12.6, -7.9).
        LatLngBounds bounds = LatLngUtils.getBound(points);
        assertEquals(new LatLng(12.5, -8.0), bounds.southwest);
        assertEquals(new LatLng(12.6, -7.9), bounds.northeast);
        // An empty text gives no points, and building bounds from none throws
        // IllegalStateException, as LatLngBounds.Builder does.
        try {
            LatLngUtils.getBound("");
            fail();
        } catch (IllegalStateException expected) {
        }
        // decode reads an encoded polyline into its points, checked here against a three-point
        // example.
        assertEquals(Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453)),
                LatLngUtils.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@"));
    }

    @Test
    public void distancesAndDurationsAreWrittenInTheirUnit() {
        // Below one kilometre the metres are cut, not rounded: 949.7 gives "949 m"; from 1500 the
        // text is in km with one decimal, while 25400 shows no decimal ("25 km").
        assertEquals("949 m", AppUtil.formateDistance(949.7).toString());
        assertEquals("1.5 km", AppUtil.formateDistance(1500).toString());
        assertEquals("25 km", AppUtil.formateDistance(25400).toString());
        // formateDate takes minutes: 59 stays in minutes, and 135 is 2 × 60 + 15, so "2 h 15 mn".
        assertEquals("59mn", AppUtil.formateDate(59).toString());
        assertEquals("2 h 15 mn", AppUtil.formateDate(135).toString());
    }

    @Test
    public void placesMatchSortAndShowTheirType() {
        // A query matches when it begins a word of the name, type or area, ignoring case: "bada"
        // matches, "adal" inside the area word does not, and "ympe b" fails because the fields are
        // not joined.
        LocalePlace hotel = place("Hôtel Olympe", "hOTEL", "Badalabougou");
        assertTrue(hotel.match("olym"));
        assertTrue(hotel.match("HOT"));
        assertTrue(hotel.match("bada"));
        assertFalse(hotel.match("ympe b"));
        assertFalse(hotel.match("adal"));
        // getType capitalises the first letter and lowers the rest ("hOTEL" gives "Hotel"); a null
        // type stays null.
        assertEquals("Hotel", hotel.getType());
        assertNull(place("A", null, "B").getType());
        assertTrue(place(" grand marché", "", "").compareTo(place("Hôtel", "", "")) < 0);
        // Ordering by name ignores case and trailing spaces, so "Stade " and "stade" compare
        // equal.
        assertEquals(0, place("Stade ", "", "").compareTo(place("stade", "", "")));
    }

    @Test
    public void placeListDropsDoublesSortsAndFilters() {
        // Four places with one exact duplicate give three rows, sorted by name; filtering "hipp"
        // keeps the two in area Hippodrome, and an empty filter brings all three back.
        PlaceListAdapter adapter = new PlaceListAdapter(Arrays.asList(place("Stade", "stade", "Hippodrome"),
                place("Clinique", "clinique", "ACI 2000"), place("Stade", "stade", "Hippodrome"), place("Marché", "marche", "Hippodrome")));
        assertEquals(3, adapter.getCount());
        assertEquals("Clinique", ((LocalePlace) adapter.getItem(0)).getName());
        adapter.filter("hipp");
        assertEquals(2, adapter.getCount());
        assertEquals("Marché", ((LocalePlace) adapter.getItem(0)).getName());
        adapter.filter("");
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void taxisHaveAPositionOnlyAwayFromZeroAndSortNearestFirst() {
        // A new Location sits at 0,0, so distances in the sort below are measured from the origin.
        GeolocationService.setLastLocation(new Location("gps"));
        // A position counts only when both coordinates are non-zero; "12.6,0" is rejected.
        assertTrue(client("12.6,-8.0", "").hasValidPosition());
        assertFalse(client("0,0", "").hasValidPosition());
        assertFalse(client("12.6,0", "").hasValidPosition());
        // An unparsable dateup falls back to five minutes before now, checked within one second.
        long fallback = System.currentTimeMillis() - 5 * 60 * 1000;
        assertEquals(fallback, client("1,1", "yesterday").getDate(), 1000);
        assertEquals(1481968800000L, client("1,1", "2016-12-17T10:00:00Z").getDate());

        Client near = client("0.001,0.001", "2026-12-17T09:00:00Z");
        Client far = client("0.1,0.1", "2026-12-17T09:00:00Z");
        Client lost = client("0,0", "2026-12-17T09:00:00Z");
        List<Client> clients = new ArrayList<>(Arrays.asList(far, lost, near));
        Collections.sort(clients);
        // compareTo returns -1, 0 or 1; the client at 0,0 comes first, then the nearer of the two
        // others.
        assertEquals(Arrays.asList(lost, near, far), clients);
        assertEquals(1, near.compareTo(lost));
        Client undated = client("0.1,0.1", " ");
        // The blank-dated client, though as far as "far", sorts before "near", so distance is not
        // the only key.
        assertEquals(-1, undated.compareTo(near));
        assertEquals(1, near.compareTo(undated));
        assertEquals(0, lost.compareTo(client("0,0", "")));
    }

    @Test
    public void responsesLinkPlacesAndOnlyValidOnesAreKept() throws Exception {
        ResponsePlace response = bundled();
        AreaResponse areas = new AreaResponse();
        CategoryResponse categories = new CategoryResponse();
        // DbUtils.update links each bundled place into its area and its category.
        DbUtils.update(response, categories, areas);
        assertEquals(3, areas.getAreas().get(0).getPlaces().size());
        assertEquals(2, categories.getCategories().get(3).getPlaces().size());

        assertFalse(bundled().isNotValid());
        // Areas and categories with empty entries make the response invalid.
        assertTrue(new Gson().fromJson("{\"areas\":[{}],\"categories\":[{}]}", ResponsePlace.class).isNotValid());

        LocalDatabase database = LocalDatabase.instance();
        database.saveResponses(bundled());
        // Saving an empty ResponsePlace after the bundled one leaves the nine saved places and
        // their area links in place.
        database.saveResponses(new ResponsePlace());
        assertEquals(9, database.getLocalePlaceResponse().getLocalePlaces().size());
        assertEquals("Palais de la Culture", database.getAreaReponse().getAreas().get(3).getPlaces().get(1).getName());
    }

    @Test
    public void databaseKeepsTheUserTheRefreshTimeAndTheRefusal() {
        LocalDatabase database = LocalDatabase.instance();
        // Unset user fields read "not_set" and are joined with a comma.
        assertEquals("not_set,not_set", database.getUserParam());
        database.saveName("Awa");
        assertEquals("Awa,not_set", database.getUserParam());

        // A place request is due until saveLastTime records one, and due again after
        // resetSaveLastTime.
        assertTrue(database.shoulldRequestPlace());
        database.saveLastTime();
        assertFalse(database.shoulldRequestPlace());
        database.resetSaveLastTime();
        assertTrue(database.shoulldRequestPlace());

        assertTrue(database.isEnabled());
        // emptyData turns isEnabled off, the same state NetworkTest expects after the server
        // refuses the device.
        database.emptyData();
        assertFalse(database.isEnabled());
    }

    @Test
    public void theNewerFixWins() {
        // getRecentLocation returns the fix with the later time whatever the argument order, the
        // other one when a side is null, and null for two nulls.
        GeolocationService service = new GeolocationService();
        Location old = new Location("network");
        Location recent = new Location("gps");
        old.setTime(1000);
        recent.setTime(2000);
        assertSame(recent, service.getRecentLocation(old, recent));
        assertSame(recent, service.getRecentLocation(recent, old));
        assertSame(old, service.getRecentLocation(old, null));
        assertSame(old, service.getRecentLocation(null, old));
        assertNull(service.getRecentLocation(null, null));
        recent.setTime(1000);
        // On equal times the second argument wins.
        assertSame(recent, service.getRecentLocation(old, recent));
    }
}
