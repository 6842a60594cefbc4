/*
 * Launches MainActivity and checks what the start shows: the title, the three tabs, the nine
 * places seeded from the bundled asset, and the Account and ServiceActivity screens started from
 * the menu. A second test captures standard output during launch to find the analytics line the
 * map tab prints.
 */
package com.dorvidex.taxitracker;

import android.support.design.widget.TabLayout;

import com.dorvidex.taxitracker.activity.Account;
import com.dorvidex.taxitracker.activity.MainActivity;
import com.dorvidex.taxitracker.activity.ServiceActivity;
import com.dorvidex.taxitracker.db.LocalDatabase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheTabsLoadsThePlacesAndReachesAccountAndSearch() {
        MainActivity activity = launch();

        assertEquals("Taxi Tracker", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Taxi", tabs.getTabAt(0).getText());
        assertEquals("Quartier", tabs.getTabAt(1).getText());
        assertEquals("Catégorie", tabs.getTabAt(2).getText());
        // Launch alone fills the local database with the nine bundled places.
        assertEquals(9, LocalDatabase.instance().getLocalePlaceResponse().getLocalePlaces().size());

        // Menu items are fed straight to onOptionsItemSelected; each started activity is read off
        // the shadow in turn.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_account));
        assertEquals(Account.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(ServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screensLogTheirEvents() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped only around launch and restored in finally, so later output goes
        // back to the console even if launch throws.
        System.setOut(new PrintStream(printed));
        try {
            launch();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Analytics analytics: {category=view, action=CarteFragment}"));
    }
}
