/*
 * Forwards a location update to LocationHelper only while a locating session is active, ending the
 * session before handing over the fix. Provider enable, disable and status events are ignored.
 */
package com.quararex.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 位置更新监听器
 */
final class LocationUpdateListener implements LocationListener {

	@Override
	public void onProviderDisabled(String providerString) {}

	@Override
	public void onProviderEnabled(String providerString) {}

	@Override
	public void onStatusChanged(String providerStr, int status, Bundle bundle) {}

	@Override
	public void onLocationChanged(Location location) {
		if (LocationHelper.isLocating()) {
			LocationHelper.finishLocating();
			LocationHelper.handleLocation(location);
		}
	}
}
