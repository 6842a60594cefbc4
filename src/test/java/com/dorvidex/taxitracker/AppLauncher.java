/*
 * Not a check but a full run of the app: location is granted, the main screen is set up and one
 * position fix is given. It prints the tab titles and the taxis LocalDatabase received, then
 * screenshots the first tab after a click on ic_map_mode. It then moves the pager to its second
 * page, expands the first group of the QuartierFragment's list, prints every area with its places
 * and screenshots again. It starts no MockWebServer, so requests go to the server named by the
 * system property.
 */
package com.dorvidex.taxitracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dorvidex.taxitracker.activity.MainActivity;
import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.fragment.QuartierFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, against the server that -Dtaxitracker.server names, prints what
 * the main screen shows and writes it to target/main-screen-*.png (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Granted before setup, so resume starts location with the permission already held.
        Host.grantLocation();
        Host.bindLocationService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runServices();
        Host.fix(12.6392, -8.0029);
        // Called again after the fix, so what the position sets off has run before anything is
        // read.
        Host.runServices();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder shown = new StringBuilder("\n== Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) shown.append(" [").append(tabs.getTabAt(i).getText()).append("]");
        shown.append("\n== Taxis received:");
        // Clients without a valid position are printed as such, not skipped.
        for (Client client : LocalDatabase.instance().getResponse().getClients()) {
            shown.append("\n   ").append(client.getTitle()).append(", ").append(client.getPhone())
                    .append(client.hasValidPosition() ? ", on the map at " + client.getLatlngString() : ", no position");
        }
        activity.findViewById(R.id.ic_map_mode).performClick();
        screenshot(activity, "target/main-screen-taxis.png");

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        Host.runServices();
        shown.append("\n== Places loaded (Quartier tab):");
        // The fragment manager holds every tab created so far; only the QuartierFragment is read.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof QuartierFragment)) continue;
            ExpandableListView list = fragment.getView().findViewById(R.id.place_list);
            // Expanding group 0 makes its children appear in the screenshot; the printout reads
            // the adapter and lists every group's children, expanded or not.
            list.expandGroup(0);
            ExpandableListAdapter areas = list.getExpandableListAdapter();
            for (int group = 0; group < areas.getGroupCount(); group++) {
                shown.append("\n   ").append(((com.dorvidex.taxitracker.domain.object.Area) areas.getGroup(group)).getName()).append(":");
                for (int child = 0; child < areas.getChildrenCount(group); child++) {
                    shown.append(" ").append(((LocalePlace) areas.getChild(group, child)).getName()).append(";");
                }
            }
        }
        System.out.println(shown);
        screenshot(activity, "target/main-screen-areas.png");
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        // Idle first, so pending layout and drawing are done before the decor view is drawn;
        // NATIVE graphics mode makes that drawing real pixels.
        Host.idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + file);
    }
}
