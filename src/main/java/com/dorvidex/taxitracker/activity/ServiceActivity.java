/*
 * Place search screen. Each resume asks DataUpdaterService for the places, and the
 * LocalePlaceResponse that comes back over the bus gets a new adapter set on the list. Text typed
 * in the toolbar SearchView filters that adapter at each change and on submit. A tapped row opens
 * the place's detail through AppUtil.
 */
package com.dorvidex.taxitracker.activity;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.adapter.PlaceListAdapter;
import com.dorvidex.taxitracker.domain.LocalePlaceResponse;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.network.DataUpdaterService;
import com.dorvidex.taxitracker.utils.AppUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Place search: every known place, narrowed by the query typed in the toolbar.
 */
public class ServiceActivity extends BaseActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private PlaceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        setSupportActionBar(findViewById(R.id.toolbar));
        listView = findViewById(R.id.place_list);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads the list.
        DataUpdaterService.load(this, DataUpdaterService.ACTION_LOAD_PLACE);
    }

    /**
     * MainThread mode because the list view is changed here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LocalePlaceResponse response) {
        adapter = new PlaceListAdapter(response.getLocalePlaces());
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.service, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Before the first response there is no adapter, so typing has no effect; returning true
        // marks the change as handled.
        if (adapter != null) adapter.filter(query);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at that row is cast to LocalePlace and passed to the detail launcher.
        AppUtil.launchPlaceDetail(this, (LocalePlace) adapter.getItem(position));
    }
}
