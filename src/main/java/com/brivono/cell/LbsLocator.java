/*
 * Keeps one process-wide instance that passes location work to a shared WifiCellScanner under the
 * single provider name "lbs". getInstance must run before addListener, requestLocationUpdates or
 * release, because those static methods call the static scanner, and only the constructor sets it.
 * release clears the instance, so the next getInstance builds a new one and calls
 * WifiCellScanner.getInstance again. The system LocationManager is fetched only on the first
 * request for it.
 */
package com.brivono.cell;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The LbsLocator used to resolve current position <br>
 */
public final class LbsLocator {

	private static WifiCellScanner wifiScanner;
	private static LbsLocator instance;
	private Context context;
	private LocationManager locationManager = null;

	private LbsLocator(final Context context, final String path) {
		this.context = context;
		wifiScanner = WifiCellScanner.getInstance(context, path);
	}

	/**
	 * Return instance of the LbsLocator.
	 * 
	 * @param context
	 *            current Context
	 * @return LBSLocator object
	 */
	public static LbsLocator getInstance(final Context context, final String path) { 
		// Later calls reuse the first instance and ignore their context and path arguments.
		if (instance == null) {
			instance = new LbsLocator(context, path);
		}
		return instance;
	}

	/**
	 * @return provider name
	 */
	public static List getProviders() {
		List<String> providers = new ArrayList<String>(); 
		providers.add("lbs");
		return providers;
	}

	public static void addListener(final LocationListener locationListener) {
		wifiScanner.addListener(locationListener);
	}

	public static void requestLocationUpdates(final String provider, final long minTime, final float minDistance,
			final LocationListener listener) { 
		// Any provider name other than "lbs" does nothing.
		if (provider.equals("lbs")) {
			wifiScanner.requestLocationUpdates(minTime, minDistance, listener, "lbs");
		}
	}

	public static void release() {
		wifiScanner.release();
		instance = null;
	}

	public final LocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		return locationManager;
	}

}
