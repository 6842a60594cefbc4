/*
 * Maps pager positions to tabs by indexing TaxiTabItem.values(), so the enum's declaration order
 * fixes each tab's fragment, its title and the page count. Each fragment the adapter creates is
 * logged to analytics as a view event.
 */
package com.dorvidex.taxitracker.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvidex.taxitracker.utils.GoogleAnalyticsHelper;

public class AppFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Declaration order is the tab order. Adding a constant adds a page, and it also needs a case
	 * in getItem or that page gets a blank Fragment.
	 */
	public enum TaxiTabItem {
		CARTE("Taxi"),
		QUARTIER("Quartier"),
		CATEGORY("Catégorie");
		private String title;

		TaxiTabItem(String title) {
			this.title = title;
		}

		public String title() {
			return title;
		}
	}


	public AppFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		TaxiTabItem tab = TaxiTabItem.values()[position];
		switch (tab) {
			case CARTE:
				fragment = new CarteFragment();
				break;
			case QUARTIER:
				fragment = new QuartierFragment();
				break;
			case CATEGORY:
				fragment = new CategoryFragment();
				break;
			default:
				fragment = new Fragment();
		}
		GoogleAnalyticsHelper.logEvent("view", fragment.getClass().getSimpleName());
		return fragment;
	}

	@Override
	public int getCount() {
		return TaxiTabItem.values().length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		TaxiTabItem tab = TaxiTabItem.values()[position];
		return tab.title();
	}
}
