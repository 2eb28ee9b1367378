/*
 * Wraps Android's GPS provider as a one-shot source. startUpdates registers with the
 * LocationManager and arms a Timer with GpsStartTimeoutTask. The first fix is converted to a
 * LocationInfo with source 1, passed to the LocationReceiver, and the listener then stops itself.
 * The handler built with GpsTimeoutCallback is reached through getHandler.
 */
package com.quararex.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.quararex.location.listener.LocationReceiver;
import com.quararex.location.log.LogUtils;
import com.quararex.location.LocationInfo;

import java.util.Timer;

public final class GpsLocationListener implements LocationListener {
	
	private LocationManager locationManager;
	private Handler handler;
	private LocationReceiver callback;
	private Timer timer;

	static Handler getHandler(GpsLocationListener listener) {
		return listener.handler;
	}
	
	public GpsLocationListener(LocationManager locationManager) {
		this.locationManager = locationManager;
	}
	
	/**
	 * Removes the listener and drops the manager, so a later startUpdates on this instance does
	 * nothing; each step is null-checked, so repeated calls have no further effect.
	 */
	public final void stopUpdates() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(locationManager != null){
			locationManager.removeUpdates(this);
			locationManager = null;
		}
		callback = null;
		handler = null;
	}

    public final void startUpdates(LocationReceiver callback, long timeout) {
    	if(locationManager != null){
    		LogUtils.logInfo("GpsLocationProvider", "Gps location start....");
    		this.callback = callback;
    		
    		// Minimum interval 2000 ms and distance 0; this overload delivers callbacks on the
    		// calling thread's Looper, which the Handler created next also needs.
    		locationManager.requestLocationUpdates(
    				LocationManager.GPS_PROVIDER, 2000, 0, this);
    		this.handler = new Handler(new GpsTimeoutCallback(this));
    		// A timeout of 0 or less arms no timer.
    		if (timeout > 0) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				timer = new Timer();
				timer.schedule(new GpsStartTimeoutTask(this), timeout);
			}
    	}
    }

	@Override
	public final void onLocationChanged(Location location) {
		LogUtils.logInfo("GpsLocationProvider", "GPS Location onLocationChanged :" + location);
		if(callback != null){
			LocationInfo locationInfo = new LocationInfo(location);
            locationInfo.source = 1;
			callback.onReceiveLocation(locationInfo);
		}
		// Stopping after the first fix makes the listener one-shot, even when no receiver was set.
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
