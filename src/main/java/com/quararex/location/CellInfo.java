package com.quararex.location;

/**
 * 基站信息, type 1 is a GSM cell and type 2 a CDMA cell.
 */
public final class CellInfo {

	public int type;
	public String mcc = "-";
	public String mnc = "-";
	public String cid = "-";
	public String lac = "-";
	public String sid = "-";
	public String nid = "-";
	public String bid = "-";
	public String rssi = "-";

	@Override
	public final String toString() {
		return "CellInfo , type : " + type + " , mcc : " + mcc + " , mnc : " + mnc
				+ " , cid : " + cid + " , lac : " + lac + " , sid : " + sid
				+ " , nid : " + nid + " , bid : " + bid + " , rssi : " + rssi;
	}
}
