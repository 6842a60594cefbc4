/*
 * Runs background jobs one intent at a time by mapping each intent action to a single task. The
 * tasks are sending a location-triggered taxi update, requesting an itinerary, re-posting the
 * stored category, area or place response as a sticky EventBus event, and fetching fresh place
 * data. The static helpers build and start these intents, so callers never handle the action
 * strings or extra keys themselves. Nothing runs unless LocalDatabase reports it is enabled. On
 * START, an empty store is first seeded from the bundled asset and then fetched over the network;
 * otherwise the refresh goes through the throttle check in refreshResponsePlace.
 */
package com.dorvidex.taxitracker.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.gson.Gson;
import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.domain.LocalePlaceResponse;
import com.dorvidex.taxitracker.domain.ResponsePlace;
import com.dorvidex.taxitracker.domain.object.LocalePlace;

import de.greenrobot.event.EventBus;

import java.io.InputStream;

public class DataUpdaterService extends IntentService {

    private static final String START_REFRESH = "REFRESH_PLACE";
    public static final String ACTION_LOAD_CATEGORY = "GET_LOAD_CATEGORY";
    public static final String ACTION_LOAD_AREA = "GET_LOAD_AREA";
    public static final String ACTION_LOAD_PLACE = "GET_LOAD_PLACE";
    private static final String ACTION_UPDATE = "ACTION_UPDATE";
    private static final String ACTION_LOAD_GUIDANCE = "ACTION_GUIDANCE";
    private static final String KEY_LOCATION = "key_location";
    private RequestSender requestSender;
    private static final String START = "ACTION_START";

    public DataUpdaterService() {
        super("DataUpdaterService");
    }


    /**
     * IntentService calls this on its single worker thread, so the blocking network calls inside
     * RequestSender are acceptable here. A fresh RequestSender is built for every intent, and an
     * action that matches no branch is ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (LocalDatabase.instance().isEnabled()) {
            requestSender = new RequestSender(DataUpdaterService.this);
            if (ACTION_UPDATE.equals(intent.getAction())) {
                Location location = intent.getParcelableExtra(KEY_LOCATION);
                requestSender.update(location);
            } else if (ACTION_LOAD_GUIDANCE.equals(intent.getAction())) {
                Location start = intent.getParcelableExtra("location1");
                String data = intent.getStringExtra("location2");
                // The destination arrives as a JSON string because loadItinerary serializes it
                // with Gson, so this rebuilds a separate LocalePlace from that text.
                LocalePlace end = new Gson().fromJson(data, LocalePlace.class);
                requestSender.loadItinerary(start, end);
            } else if (ACTION_LOAD_CATEGORY.equals(intent.getAction())) {
                // load category
                EventBus.getDefault().postSticky(LocalDatabase.instance().getCategoryReponse());
            } else if (ACTION_LOAD_AREA.equals(intent.getAction())) {
                // load AREA
                EventBus.getDefault().postSticky(LocalDatabase.instance().getAreaReponse());
            } else if (ACTION_LOAD_PLACE.equals(intent.getAction())) {
                // load LocalePlace
                EventBus.getDefault().postSticky(LocalDatabase.instance().getLocalePlaceResponse());
            } else if (START_REFRESH.equals(intent.getAction())) {
                requestSender.loadPlaceResponse();

            } else if (START.equals(intent.getAction())) {
                // start: seed from the bundled asset when nothing is stored yet
                LocalePlaceResponse response = LocalDatabase.instance().getLocalePlaceResponse();
                // When nothing is stored, the bundled asset is saved first and then a network
                // fetch runs at once, bypassing the shoulldRequestPlace check used on the other
                // branch.
                if (response == null) {
                    ResponsePlace responsePlace = loadJSONFromAsset();
                    LocalDatabase.instance().saveResponses(responsePlace, false);
                    requestSender.loadPlaceResponse();
                } else {
                    // Passing the service as the Context makes it start itself with START_REFRESH,
                    // so the refresh is queued behind the current intent rather than run inline.
                    refreshResponsePlace(this);
                }

            }
        }

    }


    /**
     * A null context is silently ignored. The "location1" and "location2" keys must match the ones
     * read back in onHandleIntent.
     */
    public static void loadItinerary(Context context, Location start, LocalePlace end) {
        if (context != null) {
            Intent intent = new Intent(context, DataUpdaterService.class);
            intent.setAction(ACTION_LOAD_GUIDANCE);
            intent.putExtra("location1", start);
            intent.putExtra("location2", new Gson().toJson(end));
            context.startService(intent);
        }
    }

    public static void updateLocations(Context context, Location location) {
        if (context != null) {
            Intent intent = new Intent(context, DataUpdaterService.class);
            intent.putExtra(KEY_LOCATION, location);
            intent.setAction(ACTION_UPDATE);
            context.startService(intent);
        }
    }


    public static void loadResponsePlace(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DataUpdaterService.class);
            intent.setAction(START);
            context.startService(intent);
        }
    }

    /**
     * Starts a refresh only when LocalDatabase says one is due; otherwise the call does nothing.
     */
    public static void refreshResponsePlace(Context context) {
        if (LocalDatabase.instance().shoulldRequestPlace()) {
            refreshResponsePlace(context, false);
        }
    }

    /**
     * Forcing resets the stored last time first, which is the value loadPlaceResponse later sends
     * as the lt query parameter. Unlike the other starters, this method does not check the context
     * for null.
     */
    public static void refreshResponsePlace(Context context, boolean forced) {
        if (forced) {
            LocalDatabase.instance().resetSaveLastTime();
        }
        Intent intent = new Intent(context, DataUpdaterService.class);
        intent.setAction(START_REFRESH);
        context.startService(intent);
    }

    /**
     * Reads the whole response.json asset into a buffer, decodes it as UTF-8 and parses it as a
     * ResponsePlace. Any failure, such as a missing asset or malformed JSON, is rethrown as a
     * RuntimeException and ends handling of the current intent.
     */
    private ResponsePlace loadJSONFromAsset() {
        String json;
        try {
            InputStream is = getAssets().open("response.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

            return new Gson().fromJson(json, ResponsePlace.class);

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Generic starter for the public actions such as ACTION_LOAD_CATEGORY. Any other string still
     * starts the service but is ignored unless it equals a handled action.
     */
    public static void load(Context context, String what) {
        Intent intent = new Intent(context, DataUpdaterService.class);
        intent.setAction(what);
        context.startService(intent);
    }

}
