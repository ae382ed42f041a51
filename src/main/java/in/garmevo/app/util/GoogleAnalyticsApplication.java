package in.garmevo.app.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import java.util.HashMap;

/**
 * The application class (the manifest's application name). Screens reach it through
 * getApplication() to get the analytics tracker.
 */
public class GoogleAnalyticsApplication extends Application {

	/** The trackers the app uses; it has one, for the whole app. */
	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Returns the tracker of that name, made on first use from R.string.tracker_id and kept for
	 * later calls. Never null.
	 */
	public synchronized Tracker getTracker(TrackerName trackerName) {
		Tracker tracker = trackers.get(trackerName);
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(
					getString(R.string.tracker_id));
			trackers.put(trackerName, tracker);
		}
		return tracker;
	}
}
