/*
 * Runs one WiFi access point scan request on its own thread, through the WifiManager held by the
 * given WifiCellScanner. It does nothing unless WiFi is fully enabled.
 */
package com.brivono.cell;

import android.net.wifi.WifiManager;

/**
 * Thread that starts a WiFi access point scan
 */
final class WifiScanThread extends Thread {

	private WifiCellScanner scanner;

	/**
	 * @param scanner
	 *            current WifiCellScanner
	 */
	WifiScanThread(final WifiCellScanner scanner) {
		super();
		this.scanner = scanner;
	}

	/**
	 * Start scanning for access points if WiFi is enabled
	 */
	public final void run() {

		if (scanner.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			scanner.wifiManager.startScan();
		}
	}
}
