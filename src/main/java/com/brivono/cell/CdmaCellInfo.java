/*
 * Holds one observed CDMA cell's station, network and system ids, mnc, mcc, coordinates, signal
 * level and observation time as public fields that callers fill in directly. Instances sort newest
 * first by timestamp, so sorting a list puts the most recent observation at index 0. toString
 * gives a one-line summary ending in a newline.
 */
package com.brivono.cell;

/**
 * A container for information about CDMA cell network
 */
final class CdmaCellInfo implements Comparable {

	public int signalStrength = 10;
	public String label1 = "";
	public String label2 = "";
	// coordinates
	public int latitude = Integer.MAX_VALUE;
	/**
	 * Both coordinates start at Integer.MAX_VALUE, not zero, until a caller assigns them.
	 */
	public int longitude = Integer.MAX_VALUE;

	// main data
	public int stationId = -1;
	public int networkId = -1;
	public int systemId = -1;
	public String mnc = "";
	public String mcc = "";
	public long timestamp;

	CdmaCellInfo() {
		this.signalStrength = 10;
		this.timestamp = 0L;
		this.label1 = "";
		this.label2 = "";
	}

	/**
	 * comparing by timestamp
	 */
	public final int compareTo(final Object object) {
		final CdmaCellInfo another = (CdmaCellInfo) object;
		if (this.timestamp == another.timestamp) {
			return 0;
		}
		// A larger timestamp returns -1, so 5 against 3 gives -1 and the later entry sorts first.
		// The cast above throws ClassCastException for any other type.
		return this.timestamp >= another.timestamp ? -1 : 1;
	}

	/**
	 * Return cell description
	 */
	public final String toString() {
		return "lat=" + this.latitude + "; lon=" + this.longitude + "; stationId=" + this.stationId + "; networkId="
				+ this.networkId + "; systemId=" + this.systemId + " mnc=" + this.mnc + "; mcc=" + this.mcc
				+ "; signal=" + this.signalStrength + "\n";
	}
}
