package com.quararex.location;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.quararex.location.log.LogUtils;

/**
 * Background service of the location SDK. While the switch (PRE_1) is on it takes a coarse
 * location every interval (PRE_2) inside the configured hours (PRE_3 to PRE_4); each fix is cached
 * with the cells and Wi-Fi networks seen.
 */
public class LocationService extends Service {

	private static final String TAG = "LocationService";

	private Handler handler;
	private CurrentLocationProvider provider;
	private Runnable locateTask;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LocationPrefs.getInstance(this).loadAppInfo();
		handler = new Handler();
		provider = new CurrentLocationProvider(this);
		locateTask = new Runnable() {
			@Override
			public void run() {
				LocationPrefs prefs = LocationPrefs.getInstance(LocationService.this);
				if (prefs.isPre1Enabled() && prefs.isInSdkTimeWindow() && provider != null) {
					LogUtils.logDebug(TAG, "locate....");
					provider.getLocation(false, false, null);
				}
				if (handler != null) {
					handler.postDelayed(this, prefs.getPre2Interval());
				}
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (handler != null) {
			handler.removeCallbacks(locateTask);
			handler.post(locateTask);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacks(locateTask);
			handler = null;
		}
		if (provider != null) {
			provider.release();
			provider = null;
		}
		super.onDestroy();
	}
}
