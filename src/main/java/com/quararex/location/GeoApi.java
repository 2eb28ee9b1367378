package com.quararex.location;

import android.content.Context;
import android.content.Intent;

import com.quararex.location.log.LogUtils;

/**
 * Entry point of the location SDK: saves the app's key and starts the location service.
 */
public final class GeoApi {

	private static Context appContext;

	private GeoApi() {
	}

	public static void start(Context context, String appName, String appKey, String appSecret, String channel) {
		if (context == null) {
			return;
		}
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		LocationPrefs prefs = LocationPrefs.getInstance(appContext);
		prefs.setAppName(appName);
		prefs.appKey = appKey;
		prefs.appSecret = appSecret;
		prefs.appChannel = channel;
		prefs.saveAppInfo();
		try {
			Intent i = new Intent();
			i.setClass(appContext, LocationService.class);
			appContext.startService(i);
		} catch (Exception e) {
			LogUtils.logThrowable("GeoApi", e);
		}
	}

	public static void stop() {
		LocationHelper.stopAll();
		if (appContext != null) {
			try {
				Intent i = new Intent();
				i.setClass(appContext, LocationService.class);
				appContext.stopService(i);
			} catch (Exception e) {
				LogUtils.logThrowable("GeoApi", e);
			}
		}
	}

	/**
	 * Converts the coordinates on the location server; must not run on the main thread.
	 */
	public static double[] convertCoordinates(Context context, double lat, double lng, String type) throws Exception {
		LocationPrefs.getInstance(context).loadAppInfo();
		return AddressService.getInstance(context).convert(lat, lng, type);
	}
}
