/*
 * Reads the serving GSM or CDMA cell and the neighbouring cells from TelephonyManager and stores
 * them in a LocationInfo. fillCellInfo picks the reader by phone type and sets the serving cell as
 * cellInfo. It then builds cellList with the serving cell first, followed by the neighbours tagged
 * type 1, which carry the serving cell's mcc and mnc. A neighbour's lac is read through a
 * reflected method looked up once at class load; without it the lac stays -1. Any exception inside
 * fillCellInfo is logged, and curInfo keeps whatever was set before it.
 */
package com.quararex.location;

import android.content.Context;
import android.os.Build;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.quararex.location.log.LogUtils;
import com.quararex.location.CdmaCellInfo;
import com.quararex.location.CellIdInfo;
import com.quararex.location.CellInfo;
import com.quararex.location.LocationInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取当前连接的网络基站；
 */
public final class CellLocationManager {

	/**
	 * Null when NeighboringCellInfo has no getLac method, which is why fillCellInfo checks it
	 * before calling getLac.
	 */
	private static Method getLacMethod;

	static {
		try {
			getLacMethod = NeighboringCellInfo.class.getMethod("getLac");
		} catch (NoSuchMethodException e) {
			LogUtils.logDebug("CellLocationManager", "API < 5," + e);
		}
	}

	public static CellInfo getCdmaCellInfo(TelephonyManager tm) {
		CellIdInfo curCellInfo = null;
		// Below ECLAIR no CDMA reader is built, and the method returns null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			curCellInfo = new CdmaCellInfo(tm);
		}

		if (curCellInfo != null) {
			int bid = curCellInfo.getBaseStationId();
			int nid = curCellInfo.getNetworkId();
			int sid = curCellInfo.getSystemId();

			if (bid > 0 || nid > 0 || sid > 0) {
				CellInfo cellInfo = new CellInfo();
				cellInfo.type = 2;
				// The first three characters of the SIM operator become mcc and the rest mnc, e.g.
				// "12345" gives "123" and "45". Shorter or null strings leave both unset.
				String simOp = tm.getSimOperator();
				if (simOp != null && simOp.length() >= 5) {
					cellInfo.mcc = simOp.substring(0, 3);
					cellInfo.mnc = simOp.substring(3, simOp.length());
				}
				cellInfo.bid = String.valueOf(bid);
				cellInfo.nid = String.valueOf(nid);
				cellInfo.sid = String.valueOf(sid);
				// The serving cell's rssi is a fixed value, not a measured signal.
				cellInfo.rssi = String.valueOf(99);
				return cellInfo;
			}
		}

		return null;
	}
	
	// 通过反射调用 NeighboringCellInfo.getLac()，失败时返回 -1
	private static int getLac(NeighboringCellInfo info) {
		try {
			// Precondition: getLacMethod is non-null. A failed invocation yields -1.
			return (Integer) getLacMethod.invoke(info);
		} catch (InvocationTargetException ex) {
			return -1;
		} catch (IllegalAccessException ex) {
			return -1;
		}
	}

	public static CellInfo getGsmCellInfo(TelephonyManager tm) {
		GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
		if (cellLocation != null) {
			int cid = cellLocation.getCid();
			int lac = cellLocation.getLac();

			// Both cid and lac must be positive, otherwise null is returned and fillCellInfo
			// leaves curInfo unchanged.
			if (cid > 0 && lac > 0) {
				CellInfo cellInfo = new CellInfo();
				cellInfo.type = 1;
				String simOp = tm.getSimOperator();
				if (simOp != null && simOp.length() >= 5) {
					cellInfo.mcc = simOp.substring(0, 3);
					cellInfo.mnc = simOp.substring(3, simOp.length());
				}
				cellInfo.cid = String.valueOf(cid);
				cellInfo.lac = String.valueOf(lac);
				cellInfo.rssi = String.valueOf(99);

				return cellInfo;
			}
		}

		return null;
	}

	public static void fillCellInfo(Context context, LocationInfo curInfo) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				int type = tm.getPhoneType();
				
				CellInfo curCellInfo = null;
				if (type == TelephonyManager.PHONE_TYPE_GSM) {
					curCellInfo = getGsmCellInfo(tm);
				} else if (type == TelephonyManager.PHONE_TYPE_CDMA) {
					curCellInfo = getCdmaCellInfo(tm);
				} 
				
				if (curCellInfo != null) {
					
					// The serving cell is always element 0 of the list, ahead of any neighbours.
					ArrayList connectedCells = new ArrayList();
					connectedCells.add(curCellInfo);
					
					curInfo.cellInfo = curCellInfo;
					
					List<NeighboringCellInfo> neighborList = tm.getNeighboringCellInfo();
					if (neighborList != null && neighborList.size() > 0) {
						for (int i = 0; i < neighborList.size(); i++) {
							NeighboringCellInfo neighbor = neighborList.get(i);
							int cid = neighbor.getCid();
							int lac = -1;
							if (getLacMethod != null) {
								try {
									lac = getLac(neighbor);
								} catch (Exception e) {
									LogUtils.logThrowable("CellLocationManager", e);
								}
							}
							// A neighbour is kept unless both values are negative, e.g. cid 5 with
							// lac -1 (no reflected method) is stored with lac "-1".
							if (cid < 0 && lac < 0) {
								LogUtils.logInfo("CellLocationManager", "discard, cid : " + cid + ", lac : " + lac);
							} else {
								CellInfo info = new CellInfo();
								info.type = 1;
								// Neighbours borrow the serving cell's mcc and mnc and are typed 1
								// even on a CDMA phone.
								info.mcc = curCellInfo.mcc;
								info.mnc = curCellInfo.mnc;
								info.cid = String.valueOf(cid);
								info.lac = String.valueOf(lac);
								info.rssi = String.valueOf(neighbor.getRssi());
								
								connectedCells.add(info);
							}
						}
					}

					curInfo.cellList = connectedCells;

				}
			}
		} catch (Exception e) {
			LogUtils.logThrowable("CellLocationManager", e);
		}
	}
}
