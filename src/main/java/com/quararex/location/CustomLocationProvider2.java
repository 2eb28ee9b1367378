/*
 * Looks up the device's location in a local cache from its current cell and Wi-Fi readings on a
 * background task, and hands any hit to a registered receiver. startUpdates stores the receiver
 * and launches a LocationFetchTask only when none is running. The task reads context, cache and
 * receiver through the static accessors and clears the running flag when it finishes. stopUpdates
 * cancels the task and drops the receiver.
 */
package com.quararex.location;

import android.content.Context;

import com.quararex.location.listener.LocationReceiver;
import com.quararex.location.LocationCache;
import com.quararex.location.log.LogUtils;

public class CustomLocationProvider2 {

	private Context context;
	private LocationFetchTask task;
	private LocationCache cache;
	private LocationReceiver callback;
	private boolean running;
	private static final String TAG = CustomLocationProvider2.class.getSimpleName();

	static boolean clearRunning(CustomLocationProvider2 provider) {
		// Always returns false after the assignment; the task calls this on completion so a later
		// startUpdates can launch a new lookup.
		return provider.running = false;
	}

	static LocationReceiver getCallback(CustomLocationProvider2 provider) {
		return provider.callback;
	}

	static LocationCache getCache(CustomLocationProvider2 provider) {
		return provider.cache;
	}

	static String getTag() {
		return TAG;
	}

	static Context getContext(CustomLocationProvider2 provider) {
		return provider.context;
	}

	public CustomLocationProvider2(Context context) {
		this.context = context;
		cache = LocationCache.getInstance(context);
	}

	public final void stopUpdates() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		callback = null;
		running = false;
	}

	public final void startUpdates(LocationReceiver callback) {
		if (callback == null)
			return;
		LogUtils.logInfo(TAG, "Custom Location location start....");
		this.callback = callback;
		// A second call while a lookup runs only swaps the receiver, and the running task delivers
		// to it because the receiver is read at completion.
		if (!running) {
			running = true;
			task = new LocationFetchTask(this);
			task.execute(new Void[0]);
		}
	}
}
