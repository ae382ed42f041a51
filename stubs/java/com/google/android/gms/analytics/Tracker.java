/*
 * Stand-in for the Tracker class of Google Analytics for Android, written for this project. A hit
 * is not sent anywhere: it gets the tracking id and the current screen name added and is logged.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** The screen later hits are counted against. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> logged = new HashMap<String, String>(hit);
        logged.put("trackingId", trackingId);
        if (screenName != null) {
            logged.put("screenName", screenName);
        }
        Log.i(GoogleAnalytics.TAG, "hit " + logged);
    }
}
