/*
 * Stand-in for the GoogleAnalytics class of Google Analytics for Android, written for this project
 * (the library is not served by the registries here). It sends nothing anywhere: trackers log their
 * hits, and only the members the app calls exist.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    static final String TAG = "GoogleAnalytics";

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** One instance for the whole process, whatever context asks for it. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Logs that the activity's screen was entered. */
    public void reportActivityStart(Activity activity) {
        Log.i(TAG, "activity started: " + activity.getClass().getName());
    }

    /** Logs that the activity's screen was left. */
    public void reportActivityStop(Activity activity) {
        Log.i(TAG, "activity stopped: " + activity.getClass().getName());
    }
}
