/*
 * Holds one location fix as strings, with "-" for unknown values, plus the cell and WiFi data
 * gathered with it. An instance built from a null Location is marked isFake until setFromAddress
 * supplies coordinates. compareTo orders fixes by source, then by accuracy.
 */
package com.quararex.location;

import android.location.Location;

import java.util.ArrayList;

/**
 * 地址信息
 */
public final class LocationInfo implements Comparable {
    
	public CellInfo cellInfo;
	public ArrayList cellList;

	public String latitude;
    public String longitude;
    public String altitude;
    public String speed;
    public String accuracy;
    
    public ArrayList wifiList;
    
    public byte source;
    
    public int timestamp;
    
    public boolean isFake = false;
    
    public LocationInfo() {
    	this.latitude = "-";
        this.longitude = "-";
        this.altitude = "-";
        this.speed = "-";
        this.accuracy = "-";
    }
    
    /**
     * Boxed nulls become the text "null"; accuracy is kept as float text, e.g. 25.0f gives "25.0".
     */
    public LocationInfo(Double paramDouble1, Double paramDouble2, float paramDouble) {
        this.latitude = String.valueOf(paramDouble1);
        this.longitude = String.valueOf(paramDouble2);
        this.altitude = "-";
        this.speed = "-";
        this.accuracy = String.valueOf(paramDouble);
    }
    
    public LocationInfo(Location loc) {
    	this.latitude = "-";
        this.longitude = "-";
        this.altitude = "-";
        this.speed = "-";
        this.accuracy = "-";
        
    	if (loc != null) {
    		// Coordinates keep six decimal places, e.g. 39.9 becomes "39.900000".
    		latitude = String.format("%.6f", loc.getLatitude());
		    longitude = String.format("%.6f", loc.getLongitude());
		    // An altitude of exactly 0.0 is stored as "0" rather than "0.000000".
		    if (loc.getAltitude() == 0.0) {
		    	altitude = String.valueOf(0);
		    } else {
		    	altitude = String.format("%.6f", loc.getAltitude());
		    }
		    speed = String.valueOf(loc.getSpeed());
		    accuracy = String.valueOf(loc.getAccuracy());
		 } else {
			// With no Location all fields stay "-", which is how LocationChecker builds snapshots
			// holding only cell and WiFi data.
			isFake = true;
		 }
    }
    
    /**
     * A null result marks the fix fake but keeps the coordinates already stored.
     */
    public final void setFromAddress(AddressResult addr) {
    	if (addr != null) {
    		latitude = String.valueOf(addr.latitude);
	        longitude = String.valueOf(addr.longitude);
	        accuracy = String.valueOf(addr.accuracy);
	        isFake = false;
    	} else {
    		isFake = true;
    	}
    }

	@Override
	public final int compareTo(Object another) {
		LocationInfo otherInfo = (LocationInfo) another;
		// Lower source sorts first; within one type, smaller accuracy sorts first.
		if (otherInfo.source == source) {
			// Accuracies are compared exactly, so 10.4 sorts before 10.9.
			// An accuracy of "-" throws on parse.
			return Float.compare(Float.parseFloat(accuracy), Float.parseFloat(otherInfo.accuracy));
		} else {
			// Byte values subtracted as ints cannot overflow, so the sign always reflects the
			// order of the two sources.
			return source - otherInfo.source;
		}
	}
	
	@Override
	public final String toString() {
		return "LocationInfo , mlat : " + latitude + " , mlng : " + longitude 
				+ " , mAcc :" + accuracy + ", mSourceType :" + source
				+ " , mIsFake : " + isFake;
	}
}
