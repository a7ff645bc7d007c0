// Stand-in for the AMap (Autonavi) location SDK, which no registry serves: com.amap.mapapi.a.a is
// the SDK's obfuscated Geocoder. It hands on to Android's own android.location.Geocoder.
package com.amap.mapapi.a;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;

public class a {
	private final Geocoder geocoder;

	public a(Context context) {
		geocoder = new Geocoder(context);
	}

	// Reverse geocoding: the addresses at (latitude, longitude), best first.
	public List<Address> a(double latitude, double longitude) throws com.amap.mapapi.core.a {
		try {
			return geocoder.getFromLocation(latitude, longitude, 1);
		} catch (Exception e) {
			throw new com.amap.mapapi.core.a(e.toString());
		}
	}
}
