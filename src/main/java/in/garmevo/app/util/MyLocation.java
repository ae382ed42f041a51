package in.garmevo.app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Gets one location fix. getLocation listens on the GPS and network providers that are enabled;
 * the first fix from either is handed to the LocationResult. If none arrives within the timeout,
 * the newer of the providers' last known locations is handed over instead, and if there is none
 * the result is not called at all (it never receives null). Callbacks run on the main thread.
 */
public class MyLocation {

	/** How long to wait for a fresh fix before falling back to the last known location. */
	private static final long TIMEOUT_MILLIS = 20000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationManager locationManager;
	private LocationResult locationResult;
	private boolean gpsEnabled;
	private boolean networkEnabled;

	/**
	 * Starts listening for a fix. Returns false when no provider is enabled or updates could not
	 * be requested, true otherwise. Calling it again on the same instance replaces the earlier
	 * request.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		stop();
		locationResult = result;
		if (locationManager == null) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}
		if (locationManager == null) {
			return false;
		}
		gpsEnabled = isEnabled(LocationManager.GPS_PROVIDER);
		networkEnabled = isEnabled(LocationManager.NETWORK_PROVIDER);
		if (!gpsEnabled && !networkEnabled) {
			return false;
		}
		try {
			if (gpsEnabled) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
						locationListenerGps, Looper.getMainLooper());
			}
			if (networkEnabled) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
						locationListenerNetwork, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			stop();
			return false;
		}
		handler.postDelayed(lastKnownLocation, TIMEOUT_MILLIS);
		return true;
	}

	private boolean isEnabled(String provider) {
		try {
			return locationManager.isProviderEnabled(provider);
		} catch (Exception e) {
			return false;
		}
	}

	/** Removes the listeners and the pending timeout. */
	private void stop() {
		handler.removeCallbacks(lastKnownLocation);
		if (locationManager != null) {
			locationManager.removeUpdates(locationListenerGps);
			locationManager.removeUpdates(locationListenerNetwork);
		}
	}

	private void deliver(Location location) {
		stop();
		if (location != null && locationResult != null) {
			locationResult.gotLocation(location);
		}
	}

	private final LocationListener locationListenerGps = new FixListener();
	private final LocationListener locationListenerNetwork = new FixListener();

	private class FixListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	/** Runs at the timeout: hands over the newer of the providers' last known locations. */
	private final Runnable lastKnownLocation = new Runnable() {
		@Override
		public void run() {
			Location gpsLocation = null;
			Location networkLocation = null;
			try {
				if (gpsEnabled) {
					gpsLocation = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if (networkEnabled) {
					networkLocation = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			if (gpsLocation != null && networkLocation != null) {
				deliver(gpsLocation.getTime() >= networkLocation.getTime() ? gpsLocation
						: networkLocation);
			} else if (gpsLocation != null) {
				deliver(gpsLocation);
			} else {
				deliver(networkLocation);
			}
		}
	};

	/** Receives the fix found by getLocation. */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
