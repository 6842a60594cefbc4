/*
 * Shows taxis on a Google map, or as a list, with the MapView's lifecycle forwarded by hand. The
 * map arrives in onMapReady, which sets up the UI, draws any response cached in LocalDatabase and
 * places the camera through setGoogleMap. Bus events redraw markers (APIResponse), zoom on a
 * location request once per resume, and toggle the GPS banner. googleMap stays null until
 * onMapReady, so each handler that uses it checks for null first.
 */
package com.dorvidex.taxitracker.fragment;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.adapter.TaxiListAdapter;
import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.domain.APIResponse;
import com.dorvidex.taxitracker.domain.event.GpsStatusEvent;
import com.dorvidex.taxitracker.domain.event.LocationRequestEvent;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.location.GeolocationChecker;
import com.dorvidex.taxitracker.location.GeolocationService;
import com.dorvidex.taxitracker.map.ClientInfoWindowAdapter;
import com.dorvidex.taxitracker.map.MapUtils;
import com.dorvidex.taxitracker.network.DataUpdaterService;
import com.dorvidex.taxitracker.utils.AppUtil;
import com.dorvidex.taxitracker.utils.GoogleAnalyticsHelper;
import com.dorvidex.taxitracker.utils.LatLngUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CarteFragment extends BaseFragment implements GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback, View.OnTouchListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private GoogleMap googleMap;
	private MapView mapView;
	private View gpsStatus;
	private ProgressBar progressBar;
	private boolean firstFixShown;
	/**
	 * Last APIResponse drawn. It is null until the first one arrives after the map is ready, and
	 * onEvent uses that null to tell the first response from later ones. The list view is also
	 * built from it.
	 */
	private APIResponse snapshot = null;
	FloatingActionButton actionButton;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.map_main_fragment, container, false);

		mapView = v.findViewById(R.id.map);
		listView = v.findViewById(R.id.listview_taxi);
		listView.setOnItemClickListener(this);
		progressBar = v.findViewById(R.id.loading_bar);
		gpsStatus = v.findViewById(R.id.active_gps);
		gpsStatus.setOnTouchListener(this);
		// MapView needs each lifecycle call forwarded: onCreate here, then onResume, onPause,
		// onDestroy and onLowMemory below. getMapAsync hands over the map later, in onMapReady.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);
		actionButton = v.findViewById(R.id.ic_map_mode);
		actionButton.setOnClickListener(this);
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Destroyed with the view rather than the fragment, because onCreateView inflates a new
		// MapView each time.
		mapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		googleMap.clear();
		googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
			@Override
			public boolean onMyLocationButtonClick() {
				GoogleAnalyticsHelper.logEvent("click", "my_location_button");
				try {
					// getMyLocation may return null before a fix or throw. Both cases fall back to
					// the location cached by GeolocationService.
					Location mLocation = googleMap.getMyLocation();
					if (mLocation != null) {
						DataUpdaterService.updateLocations(getContext(), googleMap.getMyLocation());
					} else {
						DataUpdaterService.updateLocations(getContext(), GeolocationService.getLocation());
					}
				} catch (Exception e) {
					DataUpdaterService.updateLocations(getContext(), GeolocationService.getLocation());
				}
				// Returning false lets the map still run its default move to the user's position.
				return false;
			}
		});
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		// The 150 pixels of bottom padding shift the map's controls and camera centre upward.
		googleMap.setPadding(0, 0, 0, 150);
		googleMap.getUiSettings().setMapToolbarEnabled(false);

		googleMap.setInfoWindowAdapter(new ClientInfoWindowAdapter(getActivity()));
		googleMap.setOnInfoWindowClickListener(this);

		// A response already held by LocalDatabase is drawn at once instead of waiting for the
		// next event. Because snapshot is still null here, it counts as the first response.
		if (LocalDatabase.instance().getResponse() != null) {
			onEvent(LocalDatabase.instance().getResponse());
		}

		Location location = GeolocationService.getLocation();
		try {
			if (location == null) {
				// newLatLngBounds with padding throws if the map has not been laid out yet, so the
				// move sits in a try. setGoogleMap below places the camera again either way.
				googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngUtils.getBamakoBound(), 50));
			} else {
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
			}
		} catch (Exception e) {

		}
		setGoogleMap();
	}


	/**
	 * Centres the camera at zoom 11 on GeolocationService's cached location. Failing that, it uses
	 * the map's own fix, which is also cached and sent to DataUpdaterService. Failing both, it
	 * frames the Bamako bounds. It then enables the my-location layer; any exception, such as a
	 * refused location permission, is logged as gps disabled.
	 */
	public void setGoogleMap() {
		try {
			if (GeolocationService.getLocation() == null) {
				Location mLocation = googleMap.getMyLocation();
				if (mLocation != null) {
					GeolocationService.setLastLocation(mLocation);
					DataUpdaterService.updateLocations(getActivity(), mLocation);
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(),
							mLocation.getLongitude()), 11));
				} else {
					googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngUtils.getBamakoBound(), 10));
				}
			} else {
				final Location location = GeolocationService.getLocation();
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
						location.getLongitude()), 11));
			}
			googleMap.setMyLocationEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			GoogleAnalyticsHelper.logEvent("gps", "disabled");
		}
		try {
			// Keeps GeolocationService's cached location current from the map's own fixes, so
			// later setGoogleMap calls and the my-location button fallback can use it.
			googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
				@Override
				public void onMyLocationChange(Location location) {
					if (location != null)
						GeolocationService.setLastLocation(location);

				}
			});
		} catch (Exception e) {

		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The marker's tag is cast to Client, so every marker whose info window can be clicked
		// must carry one.
		AppUtil.launchTaxiDetail(getActivity(), (Client) marker.getTag());
		GoogleAnalyticsHelper.logEvent("click", "select taxi");
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(APIResponse snapshot) {
		// A response arriving before onMapReady is not drawn here. onMapReady instead draws
		// whatever LocalDatabase holds.
		if (googleMap != null) {
			// The first response shown frames the camera; later ones only redraw the markers, so
			// the user's view is kept.
			boolean shown = this.snapshot != null;
			this.snapshot = snapshot;
			progressBar.setVisibility(View.GONE);
			if (!shown) {
				MapUtils.showResponse(snapshot, googleMap);
			} else if (!snapshot.getActiveClients().isEmpty()) {
				googleMap.clear();
				MapUtils.showResponse(snapshot, googleMap, null, true);
			}
			GoogleAnalyticsHelper.logEvent("network", "taxis");
			// The camera is re-placed on the user's location only after the first response.
			if (!shown) setGoogleMap();
		}
	}

	@Subscribe
	public void onEvent(LocationRequestEvent event) {
		// Only the first request after each onFragmentResume moves the camera to zoom 16; later
		// ones are ignored until resume clears firstFixShown.
		if (googleMap != null && event.getLatLng() != null && !firstFixShown) {
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(event.getLatLng(), 16));
			firstFixShown = true;
		}
	}

	@Subscribe
	public void onEvent(GpsStatusEvent event) {
		// The banner shows while GPS is off, and touching it triggers onTouch.
		gpsStatus.setVisibility(event.isEnable() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onFragmentResume(Activity activity) {
		super.onFragmentResume(activity);
		// Before the map is ready, onMapReady places the camera instead.
		if (googleMap != null) setGoogleMap();
		firstFixShown = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Posted sticky, so a subscriber that registers after the touch still receives it.
		// Returning false leaves the touch event unconsumed.
		EventBus.getDefault().postSticky(new GeolocationChecker());
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ic_map_mode) {
			// The button toggles between list and map, and its icon shows the mode a press
			// switches to.
			if (listView.getVisibility() == View.VISIBLE) {
				listView.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
				actionButton.setImageResource(R.drawable.format_list_bulleted);
			} else {
				// A new adapter is built from the current snapshot each time the list opens, so
				// the list shows the data of that moment. snapshot is null until a response has
				// been drawn.
				listView.setAdapter(new TaxiListAdapter(snapshot));
				listView.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
				actionButton.setImageResource(android.R.drawable.ic_dialog_map);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items are cast to Client and opened in the same detail screen as a map
		// marker.
		Client client = (Client) listView.getAdapter().getItem(position);
		AppUtil.launchTaxiDetail(getActivity(), client);
	}
}
