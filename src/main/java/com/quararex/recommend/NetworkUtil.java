package com.quararex.recommend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quararex.recommend.config.RecommendCache;

/**
 * Network state of the device, read through the SDK's context.
 */
public final class NetworkUtil {

	private static NetworkUtil instance = new NetworkUtil();

	private boolean initialized;

	private NetworkUtil() {
	}

	public static NetworkUtil getInstance() {
		return instance;
	}

	/**
	 * Marks the network checks ready; the context comes from RecommendCache.
	 */
	public final void init() {
		initialized = true;
	}

	public final boolean isInitialized() {
		return initialized;
	}

	private static NetworkInfo activeNetwork() {
		Context context = RecommendCache.getInstance().getContext();
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
