package com.melrinex.audioeditor;

import android.app.Application;
import android.support.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application class (manifest android:name). Screens cast getApplication() to it and ask for
 * the app tracker, which is made once per kind and kept.
 */
public class MyTracker extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    // Placeholder analytics property id
    @NonNull
    private static final String PROPERTY_ID = "UA-00000000-0";

    @NonNull
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(@NonNull TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
