/*
 * Keeps one shared instance that reads the telephony, WiFi and location services.
 * requestLocationUpdates registers the listener, starts a WiFi scan thread, and reads the serving
 * cell into gsmCell or cdmaCell. It then reports one location synchronously to every registered
 * listener. release empties the listener list and drops the instance, so the next getInstance
 * builds a new one.
 */
package com.brivono.cell;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;

/**
 * Resolves the position for LbsLocator from the serving cell and the device's own location
 * providers, and hands it to the registered listeners. A WiFi scan is started with each request.
 */
public final class WifiCellScanner {

	private static WifiCellScanner instance;
	WifiManager wifiManager;
	private TelephonyManager telephonyManager;
	private LocationManager locationManager;
	/**
	 * Listeners stay until release(). addListener skips one that is already present, so repeated
	 * requests do not duplicate callbacks.
	 */
	private ArrayList listeners = new ArrayList();
	GsmCellInfo gsmCell;
	CdmaCellInfo cdmaCell;

	private WifiCellScanner(final Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static WifiCellScanner getInstance(final Context context, final String path) {
		// The first call's context is the one kept; later calls return the existing instance
		// whatever they pass.
		if (instance == null) {
			instance = new WifiCellScanner(context);
		}
		return instance;
	}

	public final void addListener(final LocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Reads the serving cell, starts a WiFi scan and reports one fix to every listener. A CDMA
	 * base station gives its own coordinates (in units of 0.25 seconds); otherwise the last fix of
	 * the network or GPS provider is used. Nothing is reported when no position is known.
	 */
	public final void requestLocationUpdates(final long minTime, final float minDistance,
			final LocationListener listener, final String provider) {
		addListener(listener);
		new WifiScanThread(this).start();
		readCell();
		Location location = null;
		// Integer.MAX_VALUE is what CdmaCellLocation reports for an unknown base station position,
		// so such a station falls through to the providers.
		if (cdmaCell != null && cdmaCell.latitude != Integer.MAX_VALUE && cdmaCell.longitude != Integer.MAX_VALUE) {
			location = new Location(provider);
			// One degree is 14400 quarter seconds (3600 × 4), so a raw latitude of 576000 gives
			// 40.0.
			location.setLatitude(cdmaCell.latitude / 14400.0);
			location.setLongitude(cdmaCell.longitude / 14400.0);
		} else {
			// The network provider is tried first and GPS second; any exception in either counts
			// as no fix.
			Location last = lastKnown(LocationManager.NETWORK_PROVIDER);
			if (last == null) {
				last = lastKnown(LocationManager.GPS_PROVIDER);
			}
			if (last != null) {
				// The fix is copied so that setProvider and setTime do not change the provider's
				// own Location.
				location = new Location(last);
				location.setProvider(provider);
			}
		}
		if (location != null) {
			location.setTime(System.currentTimeMillis());
			for (int i = 0; i < listeners.size(); i++) {
				((LocationListener) listeners.get(i)).onLocationChanged(location);
			}
		}
	}

	public final void release() {
		listeners.clear();
		instance = null;
	}

	private void readCell() {
		// Both cells are cleared first, so an earlier call's cell is never reused when the cell is
		// now unknown.
		gsmCell = null;
		cdmaCell = null;
		CellLocation cell = null;
		try {
			cell = telephonyManager.getCellLocation();
		} catch (SecurityException e) {
		}
		String operator = telephonyManager.getNetworkOperator();
		String mcc = "";
		String mnc = "";
		// The operator string is the three-digit MCC followed by the MNC; "12345" gives mcc "123"
		// and mnc "45". Null or shorter strings leave both empty.
		if (operator != null && operator.length() > 3) {
			mcc = operator.substring(0, 3);
			mnc = operator.substring(3);
		}
		if (cell instanceof GsmCellLocation) {
			gsmCell = new GsmCellInfo();
			gsmCell.cellId = ((GsmCellLocation) cell).getCid();
			gsmCell.locationAreaCode = ((GsmCellLocation) cell).getLac();
			gsmCell.mcc = mcc;
			gsmCell.mnc = mnc;
			gsmCell.timestamp = System.currentTimeMillis();
		}
		if (cell instanceof CdmaCellLocation) {
			CdmaCellLocation cdma = (CdmaCellLocation) cell;
			cdmaCell = new CdmaCellInfo();
			cdmaCell.stationId = cdma.getBaseStationId();
			cdmaCell.networkId = cdma.getNetworkId();
			cdmaCell.systemId = cdma.getSystemId();
			cdmaCell.latitude = cdma.getBaseStationLatitude();
			cdmaCell.longitude = cdma.getBaseStationLongitude();
			cdmaCell.mcc = mcc;
			cdmaCell.mnc = mnc;
			cdmaCell.timestamp = System.currentTimeMillis();
		}
	}

	private Location lastKnown(final String name) {
		try {
			return locationManager.getLastKnownLocation(name);
		} catch (Exception e) {
			return null;
		}
	}
}
