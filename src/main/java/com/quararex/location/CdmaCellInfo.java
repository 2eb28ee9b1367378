/*
 * Wraps the phone's current CDMA cell location and exposes its system, network and base station
 * ids. Each getter reports 0 when there is no usable location.
 */
package com.quararex.location;

import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

/**
 * CDMA基站信息
 */
public final class CdmaCellInfo extends CellIdInfo {
	
	CdmaCellLocation cellLocation;

	public CdmaCellInfo(TelephonyManager tm) {
		
		if (tm != null) {
			// The cast assumes a CDMA phone, so it throws ClassCastException if the current
			// location is of another kind; fillCellInfo only reaches here for PHONE_TYPE_CDMA.
			cellLocation = (CdmaCellLocation) tm.getCellLocation();
			if (cellLocation != null) {

				int sid = 0;
				int nid = 0;
				int bid = 0;

				bid = cellLocation.getBaseStationId();
				nid = cellLocation.getNetworkId();
				sid = cellLocation.getSystemId();

				// A location whose three ids are all zero or negative is dropped, so every getter
				// then returns 0.
				if ((sid <= 0) && (nid <= 0) && (bid <= 0)) {
					cellLocation = null;
				} 
			}
		}
	}

	@Override
	public int getSystemId() {
		if (cellLocation != null) {
			return cellLocation.getSystemId();
		}
		return 0;
	}

	@Override
	public int getNetworkId() {
		if (cellLocation != null) {
			return cellLocation.getNetworkId();
		}
		return 0;
	}

	@Override
	public int getBaseStationId() {
		if (cellLocation != null) {
			return cellLocation.getBaseStationId();
		}
		return 0;
	}
}
