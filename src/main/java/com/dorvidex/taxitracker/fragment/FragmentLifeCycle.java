/*
 * Callbacks, given the activity, for a fragment's pause and resume.
 */
package com.dorvidex.taxitracker.fragment;

import android.app.Activity;

public interface FragmentLifeCycle {
	void onFragmentPause(Activity activity);

	void onFragmentResume(Activity activity);
}
