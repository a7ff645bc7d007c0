// Stand-in for the AMap (Autonavi) location SDK, which no registry serves: com.amap.mapapi.b.a is
// the SDK's obfuscated LocationManagerProxy. It hands on to Android's own LocationManager.
package com.amap.mapapi.b;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

public class a {
	private LocationManager manager;

	private a(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	// The proxy for the activity's context.
	public static a a(Activity activity) {
		return new a(activity);
	}

	// The best provider for the criteria.
	public String a(Criteria criteria) {
		return manager.getBestProvider(criteria, false);
	}

	// Location updates from the provider every minTime ms or minDistance m.
	public void a(String provider, long minTime, float minDistance, LocationListener listener) {
		manager.requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	// Stops the updates to the listener.
	public void a(LocationListener listener) {
		manager.removeUpdates(listener);
	}

	// Releases the proxy; it is not used after this.
	public void c() {
		manager = null;
	}
}
