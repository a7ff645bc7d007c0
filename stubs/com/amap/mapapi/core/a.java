// Stand-in for the AMap (Autonavi) location SDK, which no registry serves: com.amap.mapapi.core.a is
// the SDK's obfuscated AMapException, thrown by the geocoder com.amap.mapapi.a.a.
package com.amap.mapapi.core;

/**
 * Checked exception that carries only a message.
 */
public class a extends Exception {
	public a(String message) {
		super(message);
	}
}
