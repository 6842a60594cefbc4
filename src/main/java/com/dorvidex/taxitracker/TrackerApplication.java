/*
 * Sets up process-wide state at start: the local database is initialised, one shared analytics
 * tracker is built from the analytics XML configuration, and AppUtil.subscribe is called with this
 * application.
 */
package com.dorvidex.taxitracker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.utils.AppUtil;

public class TrackerApplication extends Application{


    public static Tracker tracker;

    public void onCreate() {
        super.onCreate();
        LocalDatabase.init(this);
        tracker = init();
        AppUtil.subscribe(this);
    }
    /**
     * Synchronized and null-checked, so the tracker is built only once; later calls return the
     * same instance.
     */
    public synchronized Tracker init(){
        if(tracker == null){
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
        }
        return tracker;
    }


    public void onTerminate() {
        super.onTerminate();

    }

}
