package com.quararex.location;

/**
 * CDMA基站标识
 */
public abstract class CellIdInfo {

	public abstract int getSystemId();

	public abstract int getNetworkId();

	public abstract int getBaseStationId();
}
