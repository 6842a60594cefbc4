package com.dorvidex.taxitracker.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * A tab of the launcher: it receives bus events while it is started.
 */
public class BaseFragment extends Fragment implements FragmentLifeCycle {

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onFragmentPause(Activity activity) {
	}

	@Override
	public void onFragmentResume(Activity activity) {
	}
}
