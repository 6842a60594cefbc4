/*
 * Base of the app tests. Before each test a MockWebServer starts with a Dispatcher that looks up
 * the request path in answers, and the taxitracker.server property is pointed at it. Tests drive
 * screens through launch, open and clickText, read what the app asked the server with asked, and
 * may change answers per path, for instance to return an error. After each test the server stops
 * and the app's static singletons are cleared, so the next test starts fresh.
 */
package com.dorvidex.taxitracker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dorvidex.taxitracker.activity.MainActivity;
import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.location.GeolocationService;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric, its server a MockWebServer that answers each path from `answers`.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The route of the server stand-in from (12.64,-8.0) to the Palais de la Culture (12.627,-7.995).
     */
    protected static final String GUIDANCE = "{\"points\":\"_wclA~nyo@fpA??g^\",\"distance\":1988,\"duration\":6,\"price\":1100}";
    /**
     * Robolectric's application, used to read which activities the app started.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by encoded path with the trailing slash, such as "/api/guidance/"; a test may replace
     * an entry before the request is made.
     */
    protected final Map<String, MockResponse> answers = new HashMap<>();

    @Before
    public void startHost() throws IOException {
        answers.put("/api/taxis/", json(file("stubs/server/taxis.json")));
        answers.put("/api/placeresponse/", json(file("src/main/assets/response.json")));
        answers.put("/api/guidance/", json(GUIDANCE));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path alone picks the answer; query parameters such as start and end play no
                // part.
                return answers.get(request.getRequestUrl().encodedPath());
            }
        });
        server.start();
        // Set before any activity is built, so the app's requests go to this server.
        System.setProperty("taxitracker.server", server.url("/").toString());
        Host.bindLocationService();
    }

    /**
     * The process ends with the test: the app's static state goes with it.
     */
    @After
    public void endProcess() throws Exception {
        server.shutdown();
        setStatic(LocalDatabase.class, "instance");
        // With defaultInstance null, EventBus.getDefault() builds a new bus, so no subscriber from
        // an earlier test remains; LocalDatabase's instance field is cleared the same way.
        setStatic(EventBus.class, "defaultInstance");
        GeolocationService.setLastLocation(null);
        TrackerApplication.tracker = null;
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        // getDeclaredField finds private fields of that class only; the field must be static,
        // since null is passed as the object.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static String file(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    protected static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    /**
     * The next request that the server received; null when none came.
     */
    protected RecordedRequest asked() throws InterruptedException {
        // Waits up to five seconds; requests come out in the order received, so a test may have to
        // skip the ones before the request it wants.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    protected MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runServices();
        return activity;
    }

    /**
     * Opens the screen that the app last asked for.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Class<T> type) {
        // Takes the intent off the queue, so each call consumes one started activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.runServices();
        return activity;
    }

    protected static void clickText(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // The first view with that text is clicked; if there is none, get(0) throws
        // IndexOutOfBoundsException.
        views.get(0).performClick();
        Host.runServices();
    }
}
