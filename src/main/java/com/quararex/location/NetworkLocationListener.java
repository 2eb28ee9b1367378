/*
 * Wraps Android's network location provider as a one-shot source. startUpdates registers this
 * listener, and the first fix is passed to the LocationReceiver as a LocationInfo with source 2
 * before the listener unregisters itself. Unlike the GPS listener it has no timeout of its own.
 */
package com.quararex.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.quararex.location.listener.LocationReceiver;
import com.quararex.location.log.LogUtils;
import com.quararex.location.LocationInfo;

public final class NetworkLocationListener implements LocationListener {
	
	private LocationManager locationManager;
	private LocationReceiver callback;
	
	public NetworkLocationListener(LocationManager locationManager) {
		this.locationManager = locationManager;
	}
	
	/**
	 * Dropping the manager means a later startUpdates on this instance does nothing.
	 */
	public final void stopUpdates() {
		if(locationManager != null){
			locationManager.removeUpdates(this);
			locationManager = null;
		}
		callback = null;
	}

    public final void startUpdates(LocationReceiver callback) {
    	if(locationManager != null){
    		LogUtils.logInfo("NetWorkLocationProvider", "NetWork Location location start....");
    		this.callback = callback;
    		
    		// Asks for updates at most every 2000 ms with no minimum distance; only the first is
    		// used.
    		locationManager.requestLocationUpdates(
    				LocationManager.NETWORK_PROVIDER, 2000, 0, this);
    	}
    }

	@Override
	public final void onLocationChanged(Location location) {
		LogUtils.logInfo("NetWorkLocationProvider", "NetWork Location onLocationChanged :" + location);
		if(callback != null){
			LocationInfo locationInfo = new LocationInfo(location);
            // Source 2 lets CurrentLocationProvider accept this fix at once in coarse mode but not
            // in accurate mode, where only source 1 is returned immediately.
            locationInfo.source = 2;
			callback.onReceiveLocation(locationInfo);
		}
		stopUpdates();
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
