/*
 * Launcher screen: a ViewPager filled by AppFragmentAdapter, a TabLayout over it, and a toolbar
 * menu that opens the place search or the account screen. Each tab fragment implements
 * FragmentLifeCycle and gets its own pause and resume. The tab at index current is resumed with
 * the activity and paused before it, and a page change pauses the old tab before resuming the new
 * one. At creation the screen also asks DataUpdaterService to load the places, once.
 */
package com.dorvidex.taxitracker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.fragment.AppFragmentAdapter;
import com.dorvidex.taxitracker.fragment.FragmentLifeCycle;
import com.dorvidex.taxitracker.network.DataUpdaterService;

/**
 * Launcher: the tabs of AppFragmentAdapter, each told when it is shown or left.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private AppFragmentAdapter adapter;
    /**
     * Index of the tab that last got onFragmentResume; it starts at 0, the pager's first page.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        adapter = new AppFragmentAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        DataUpdaterService.loadResponsePlace(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after BaseActivity has registered the bus and started location.
        tab(current).onFragmentResume(this);
    }

    @Override
    protected void onPause() {
        // Called before super.onPause, so the tab is paused while the activity still holds its bus
        // registration.
        tab(current).onFragmentPause(this);
        super.onPause();
    }

    /**
     * The pager's own fragment at that position, created and added now if it has none yet.
     */
    private FragmentLifeCycle tab(int position) {
        // startUpdate and finishUpdate bracket instantiateItem the way the pager does, so a
        // fragment the adapter has to create is committed; an existing one is returned as it is.
        adapter.startUpdate(viewPager);
        FragmentLifeCycle fragment = (FragmentLifeCycle) adapter.instantiateItem(viewPager, position);
        adapter.finishUpdate(viewPager);
        return fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // current still holds the old page here; moving from page 0 to page 1 pauses tab 0, then
        // resumes tab 1.
        tab(current).onFragmentPause(this);
        current = position;
        tab(current).onFragmentResume(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, ServiceActivity.class));
        } else if (item.getItemId() == R.id.action_account) {
            startActivity(new Intent(this, Account.class));
        }
        // Handled and unhandled items alike go on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
