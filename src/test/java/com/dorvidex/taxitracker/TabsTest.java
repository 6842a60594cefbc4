/*
 * Checks the place tabs and the search screen over the bundled places. showTab switches the view
 * pager, runs the started services so the fragment's data is loaded, then returns the place_list
 * of the first attached fragment of the given type, or null when none is attached. Expandable
 * lists keep at most one group open, so the flat positions used for clicks count one open group's
 * children only. Opening a place shows its name and area joined by a comma in PlaceDetail.
 */
package com.dorvidex.taxitracker;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvidex.taxitracker.activity.MainActivity;
import com.dorvidex.taxitracker.activity.PlaceDetail;
import com.dorvidex.taxitracker.activity.ServiceActivity;
import com.dorvidex.taxitracker.domain.object.Area;
import com.dorvidex.taxitracker.domain.object.Category;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.fragment.CategoryFragment;
import com.dorvidex.taxitracker.fragment.QuartierFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The places: by area, by category and by search.
 */
public class TabsTest extends AppTest {

    private ExpandableListView showTab(MainActivity activity, int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Switching tabs can start loading services; running them first means the adapter below
        // holds the stored areas or categories.
        Host.runServices();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView().findViewById(R.id.place_list);
        }
        return null;
    }

    private String title(PlaceDetail detail) {
        return ((TextView) detail.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void areasListTheirPlacesByNameOneOpenAtATime() {
        ExpandableListView list = showTab(launch(), 1, QuartierFragment.class);

        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Centre-ville", ((Area) list.getExpandableListAdapter().getGroup(0)).getName());
        assertEquals("Clinique Pasteur", ((LocalePlace) list.getExpandableListAdapter().getChild(2, 0)).getName());
        assertEquals("Hôtel Radisson Blu", ((LocalePlace) list.getExpandableListAdapter().getChild(2, 1)).getName());
        // Opening group 2 closes group 0, so only one group is open.
        list.expandGroup(0);
        list.expandGroup(2);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(2));

        // With only group 2 open, the flat rows are groups 0, 1 and 2 at 0 to 2, then group 2's
        // children at 3 and 4, so position 4 is child 1 of group 2.
        list.performItemClick(null, 4, 0);
        assertEquals("Hôtel Radisson Blu, ACI 2000", title(open(PlaceDetail.class)));
    }

    @Test
    public void categoriesListTheirPlacesWithTheirArea() {
        ExpandableListView list = showTab(launch(), 2, CategoryFragment.class);

        assertEquals("Hôtels", ((Category) list.getExpandableListAdapter().getGroup(0)).getName());
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        list.expandGroup(0);
        list.expandGroup(1);
        assertFalse(list.isGroupExpanded(0));
        // getChildView with no recycled view builds a fresh row; in this tab its place_type view
        // shows the place's area.
        TextView area = list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.place_type);
        assertEquals("ACI 2000", area.getText().toString());
        // Group 1 is the open one: groups 0 and 1 sit at 0 and 1, its children at 2 and 3, so
        // position 3 is child 1 of group 1.
        list.performItemClick(null, 3, 0);
        assertEquals("Hôpital Gabriel Touré, Centre-ville", title(open(PlaceDetail.class)));
    }

    @Test
    public void searchNarrowsThePlacesAndOpensOne() {
        launch();
        // ServiceActivity is built directly after launch has seeded the places; runServices lets
        // its own loading finish.
        ServiceActivity search = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        Host.runServices();
        ListView list = search.findViewById(R.id.place_list);
        assertEquals(9, list.getAdapter().getCount());

        SearchView field = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // The query filters as typed, ignoring case; "centre" matches three places through their
        // area, and an empty query restores all nine.
        field.setQuery("hôtel", false);
        assertEquals(3, list.getAdapter().getCount());
        field.setQuery("MARCH", false);
        assertEquals("Grand Marché", ((LocalePlace) list.getAdapter().getItem(0)).getName());
        field.setQuery("centre", false);
        assertEquals(3, list.getAdapter().getCount());
        field.setQuery("", false);
        assertEquals(9, list.getAdapter().getCount());

        // Position 8 is the last of the nine rows.
        list.performItemClick(null, 8, 8);
        assertEquals("Stade Modibo Keïta, Hippodrome", title(open(PlaceDetail.class)));
    }
}
