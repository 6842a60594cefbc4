/*
 * Wraps a Retrofit client for three server endpoints and runs each call synchronously, so its
 * methods must be called off the main thread, as DataUpdaterService does. Each result is saved to
 * LocalDatabase, posted on EventBus, or both. When a taxi update or itinerary request fails, the
 * error is printed and an empty event is posted so that subscribers still get an answer. A
 * timestamp kept in private SharedPreferences limits taxi updates to one per minute.
 */
package com.dorvidex.taxitracker.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.domain.APIResponse;
import com.dorvidex.taxitracker.domain.ResponsePlace;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.domain.object.Guidance;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.utils.GoogleAnalyticsHelper;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestSender {


    private static final String PREF_LAST_TIME = "pref_last_time";
    private static final String KEY_LAST_TIME = "key_last_time";
    private static final String BASE_URL = "https://prod.taxitracker.example";
    /**
     * Setting that points the app at another server than BASE_URL.
     */
    static final String KEY_SERVER = "taxitracker.server";
    private RequestService service;
    private SharedPreferences preferences;

    /**
     * The interceptors run in the order they are added, on every request. The base URL comes from
     * the KEY_SERVER system property when it is set, and from BASE_URL otherwise.
     */
    RequestSender(Context context) {
        preferences = context.getSharedPreferences(PREF_LAST_TIME, Context.MODE_PRIVATE);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .addInterceptor(new QueryInterceptor(context))
            .addInterceptor(new ForbiddenIntefceptor())
            .addInterceptor(new GzipRequestInterceptor())
            .retryOnConnectionFailure(true);

        OkHttpClient client = httpClient.build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty(KEY_SERVER, BASE_URL)).client(client).addConverterFactory(GsonConverterFactory.create()).build();
        service = retrofit.create(RequestService.class);
    }


    /**
     * The request is skipped within a minute of the last recorded timestamp. That timestamp is
     * stored only when a location was passed in; a null location or any failure removes it, so the
     * next call is not throttled.
     */
    void update(Location currentLocation) {
        if (!LocalDatabase.instance().isEnabled()) return;
        if (shouldRequest()) {
            try {
                Call<List<Client>> call = service.update();
                retrofit2.Response<List<Client>> response = call.execute();
                APIResponse answer = new APIResponse(response.body());
                LocalDatabase.instance().saveResponses(answer);
                EventBus.getDefault().postSticky(answer);
                if (currentLocation != null) {
                    preferences.edit().putLong(KEY_LAST_TIME, System.currentTimeMillis()).commit();
                } else {
                    preferences.edit().remove(KEY_LAST_TIME).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The failure event is posted non-sticky, unlike the success path, so only current
                // subscribers see it and any earlier sticky APIResponse stays in place.
                EventBus.getDefault().post(new APIResponse(new ArrayList<Client>()));
                preferences.edit().remove(KEY_LAST_TIME).commit();
            }

        }
    }

    /**
     * Itinerary Request
     */
    void loadItinerary(Location location, LocalePlace place) {
        if (!LocalDatabase.instance().isEnabled()) return;
        // Joins latitude and longitude with a comma, for example 48.85 and 2.35 become
        // "48.85,2.35".
        String lLocation = location.getLatitude() + "," +location.getLongitude();
        String lPlace = place.getLatlng();
        String lName = place.getName() + ", " + place.getAreaName();
        // The call is declared outside the try so the failure branch can log its URL. If building
        // the call throws, it stays null and no analytics event is sent.
        Call<Guidance> call = null;
        try {
            call = service.loadItinerary(lLocation,lPlace, lName);
            retrofit2.Response<Guidance> response = call.execute();
            EventBus.getDefault().postSticky(response.body());
            GoogleAnalyticsHelper.logItenerary(lLocation, lPlace, "SUCCESS", call.request().url().url().toString());
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new Guidance());
            if (call != null) {
                GoogleAnalyticsHelper.logItenerary(lLocation, lPlace, "FAILED", call.request().url().url().toString());
            }
        }

    }


    /**
     * Sends the stored area last time as lt and saves whatever body comes back. Errors are only
     * printed, so the caller gets no signal and the stored data is left as it was.
     */
    void loadPlaceResponse() {
        try {
            Call<ResponsePlace> call = service.getPlace(LocalDatabase.instance().getSaveAreaLastTime());
            retrofit2.Response<ResponsePlace> response = call.execute();
            LocalDatabase.instance().saveResponses(response.body());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A missing timestamp reads as 0, which counts as never requested. Otherwise the gap must
     * exceed 60000 ms, for example a last time 30000 ms ago gives false. Math.abs also lets a
     * clock that moved backward by more than a minute trigger a request.
     */
    private boolean shouldRequest() {

        long lastTime = preferences.getLong(KEY_LAST_TIME, 0);

        return lastTime < 1 || Math.abs(System.currentTimeMillis() - lastTime) > (1000 * 60);
    }

    /**
     * Logs the URL, connection and headers before the request, then the elapsed time after it; the
     * nanoTime difference is divided by 1e6, so 2500000 ns prints as 2.5ms.
     */
    class LoggingInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            Log.i("Retrofit", String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers()));

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            Log.i("Retrofit", String.format("Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            return response;
        }
    }


}
