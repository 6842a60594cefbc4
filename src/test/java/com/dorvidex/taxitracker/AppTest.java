package com.dorvidex.taxitracker;

import android.app.Application;

import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.location.GeolocationService;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app under Robolectric, pointed at a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startHost() throws IOException {
        server.start();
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
        setStatic(EventBus.class, "defaultInstance");
        GeolocationService.setLastLocation(null);
        TrackerApplication.tracker = null;
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static String file(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    protected void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }
}
