/*
 * Runs the cache lookup off the main thread and delivers the result back on it. fetch builds an
 * empty LocationInfo, lets the cell and Wi-Fi helpers fill in current readings, and asks the
 * provider's cache for a matching location. onPostExecute then resets the provider's running flag
 * and passes a non-fake hit to whatever receiver the provider holds at that moment.
 */
package com.quararex.location;

import android.os.AsyncTask;

import com.quararex.location.LocationDispatcher;
import com.quararex.location.log.LogUtils;
import com.quararex.location.LocationInfo;

final class LocationFetchTask extends AsyncTask {
	private LocationInfo fetch() {
		LocationInfo locationInfo = new LocationInfo((android.location.Location) null);
		CellLocationManager.fillCellInfo(CustomLocationProvider2.getContext(provider), locationInfo);
		LocationDispatcher.fillWifiInfo(CustomLocationProvider2.getContext(provider), locationInfo);
		LocationInfo info = null;
		try {
			info = CustomLocationProvider2.getCache(provider).findCachedLocation(locationInfo);
		} catch (Exception exception) {
			LogUtils.logThrowable(CustomLocationProvider2.getTag(), exception);
		}
		return info;
	}

	protected final Object doInBackground(Object params[]) {
		return fetch();
	}

	protected final void onPostExecute(Object result) {
		LocationInfo locationInfo = (LocationInfo) result;
		LogUtils.logDebug(CustomLocationProvider2.getTag(), "onPostExecute...." + locationInfo);
		// Cleared before the early return so that a miss or fake result still lets the provider
		// start another lookup.
		CustomLocationProvider2.clearRunning(provider);
		if (locationInfo == null || locationInfo.isFake)
			return;
		if (CustomLocationProvider2.getCallback(provider) != null) {
			// Marks the delivered location with source 3 before the receiver sees it.
			locationInfo.source = 3;
			CustomLocationProvider2.getCallback(provider).onReceiveLocation(locationInfo);
		}
	}

	public LocationFetchTask(CustomLocationProvider2 customLocationProvider2) {
		provider = customLocationProvider2;
	}

	private CustomLocationProvider2 provider;
}
