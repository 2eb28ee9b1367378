package com.quararex.location;

import android.os.AsyncTask;

import com.quararex.location.CacheStore;
import com.quararex.location.LocationDispatcher;
import com.quararex.location.log.LogUtils;
import com.quararex.location.LocationInfo;

final class LocationFetchTask extends AsyncTask {
	private LocationInfo fetch() {
		LocationInfo locationInfo = new LocationInfo(null);
		CacheStore.register(CustomLocationProvider2.getContext(provider), locationInfo);
		LocationDispatcher.dispatch(CustomLocationProvider2.getContext(provider), locationInfo);
		LocationInfo info = null;
		try {
			info = CustomLocationProvider2.getCache(provider).load(locationInfo);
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
		if (locationInfo == null || locationInfo.cancelled)
			return;
		if (CustomLocationProvider2.getCallback(provider) != null) {
			locationInfo.state = 3;
			CustomLocationProvider2.getCallback(provider).onLocation(locationInfo);
			CustomLocationProvider2.clearRunning(provider);
		}
	}

	public LocationFetchTask(CustomLocationProvider2 customLocationProvider2) {
		provider = customLocationProvider2;
	}

	private CustomLocationProvider2 provider;
}
