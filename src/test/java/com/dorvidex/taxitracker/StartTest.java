package com.dorvidex.taxitracker;

import android.support.design.widget.TabLayout;

import com.dorvidex.taxitracker.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheThreeTabs() throws Exception {
        answer(file("src/main/assets/response.json"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runServices();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Taxi", tabs.getTabAt(0).getText());
        assertEquals("Quartier", tabs.getTabAt(1).getText());
        assertEquals("Catégorie", tabs.getTabAt(2).getText());
    }
}
