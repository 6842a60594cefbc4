/*
 * Shows areas (quartiers) and their places in an expandable list. Each resume asks
 * DataUpdaterService to load areas, and an AreaResponse reaching onEvent replaces the list's
 * adapter. Clicking a child logs the place and opens its detail screen, and only one group stays
 * expanded at a time.
 */
package com.dorvidex.taxitracker.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.adapter.AreaListAdapter;
import com.dorvidex.taxitracker.domain.AreaResponse;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.network.DataUpdaterService;
import com.dorvidex.taxitracker.utils.AppUtil;
import com.dorvidex.taxitracker.utils.GoogleAnalyticsHelper;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class QuartierFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener {

	private ExpandableListView listView;
	private AreaListAdapter areaListAdapter;
	/**
	 * Position of the group last expanded, or -1 before any has been. onGroupExpand uses it to
	 * collapse the previous group.
	 */
	private int indexExpanded = -1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.point_main_fragment, container, false);
		listView = v.findViewById(R.id.place_list);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				LocalePlace place = (LocalePlace) listView.getExpandableListAdapter().getChild(groupPosition, childPosition);
				GoogleAnalyticsHelper.logEvent(place.getAreaName(), place.getType(), place.getName());
				AppUtil.launchPlaceDetail(getContext(), place);
				// Returning false reports the click as not consumed.
				return false;
			}
		});
		// No adapter is set in onCreateView, so the empty view shows until a response with areas
		// arrives.
		listView.setEmptyView(v.findViewById(android.R.id.empty));
		listView.setOnGroupExpandListener(this);
		return v;
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(AreaResponse areaResponse) {
		// A fresh adapter is built for each response rather than updating the previous one.
		areaListAdapter = new AreaListAdapter(areaResponse.getAreas());
		listView.setAdapter(areaListAdapter);
	}

	@Override
	public void onFragmentResume(Activity activity) {
		// Loading is requested on every resume, not once. The list itself changes only when an
		// AreaResponse reaches onEvent.
		DataUpdaterService.load(activity, DataUpdaterService.ACTION_LOAD_AREA);
	}

	@Override
	public void onFragmentPause(Activity activity) {
		areaListAdapter = new AreaListAdapter(new ArrayList<>());
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// only one group open at a time; re-expanding the same group must not close it
		if (indexExpanded != -1 && indexExpanded != groupPosition) {
			// With groups 1 then 3 expanded, group 1 is collapsed and indexExpanded becomes 3.
			listView.collapseGroup(indexExpanded);
		}
		indexExpanded = groupPosition;
	}
}
