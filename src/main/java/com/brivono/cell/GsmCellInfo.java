/*
 * Holds one observed GSM cell's cell id, location area code, mnc, mcc, signal level and
 * observation time in public fields that callers set directly. The ids start at -1 until a caller
 * assigns them.
 */
package com.brivono.cell;

/**
 * A container for information about GSM cell network
 */
final class GsmCellInfo implements Comparable {

	public int signalStrength = 10;
	
	public int cellId = -1;
	public int locationAreaCode = -1;
	public String mnc = "";
	public String mcc = "";
	public long timestamp;

	GsmCellInfo() {
		this.signalStrength = 10;
		this.timestamp = 0L;
	}

	/**
	 * comparing by timestamp
	 */
	public final int compareTo(final Object object) {
		final GsmCellInfo another = (GsmCellInfo) object;
		if (this.timestamp == another.timestamp) {
			return 0;
		}
		// Larger timestamps give -1, so sorting places the newest observation first, and equal
		// timestamps tie at 0.
		return this.timestamp >= another.timestamp ? -1 : 1;
	}

	/**
	 * Return cell description
	 */
	public final String toString() {
		return "cid=" + this.cellId + "; lac=" + this.locationAreaCode + "; mnc=" + this.mnc + "; mcc="
				+ this.mcc + "; signal=" + this.signalStrength + "\n";
	}
}
