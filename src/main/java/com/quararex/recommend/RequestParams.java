package com.quararex.recommend;

import android.content.Context;
import android.os.Bundle;

import com.quararex.recommend.config.RecommendCache;

/**
 * The parameters every request to the recommend server carries, and the per-app ones.
 */
public final class RequestParams {

	private RequestParams() {
	}

	/**
	 * appid, channel, device id, screen, os and SDK version; with no context only the ids.
	 */
	public static Bundle getBaseParams(Context context) {
		RecommendCache cache = RecommendCache.getInstance();
		Bundle bundle = new Bundle();
		bundle.putString("appid", cache.appId == null ? "" : cache.appId);
		bundle.putString("channel", cache.channel == null ? "" : cache.channel);
		bundle.putString("sdid", cache.sdid == null ? "" : cache.sdid);
		bundle.putString("phone", cache.phoneNum == null ? "" : cache.phoneNum);
		bundle.putString("token", RecommendPrefs.getEncryptedToken());
		bundle.putString("sdkver", "2.3h");
		if (context == null) {
			context = cache.getContext();
		}
		if (context != null) {
			UploadProvider device = UploadProvider.getInstance(context);
			String deviceId = cache.getDeviceId();
			bundle.putString("deviceid", deviceId.length() > 0 ? deviceId : device.getDeviceId());
			bundle.putString("model", device.getModel());
			bundle.putString("os", device.getOsVersion());
			bundle.putString("w", String.valueOf(device.getScreenWidth()));
			bundle.putString("h", String.valueOf(device.getScreenHeight()));
		}
		return bundle;
	}

	/** The base parameters plus the app's package and version (and its status when asked). */
	public static Bundle toBundle(AppInfo appInfo, boolean withStatus) {
		if (appInfo == null || appInfo.packageName == null) {
			return null;
		}
		Bundle bundle = getBaseParams(null);
		bundle.putString("dappid", appInfo.packageName);
		bundle.putString("vc", String.valueOf(appInfo.versionCode));
		if (withStatus) {
			bundle.putString("st", String.valueOf(appInfo.status));
		}
		return bundle;
	}

	/** The base parameters plus one value. */
	public static Bundle of(String key, String value) {
		Bundle bundle = getBaseParams(null);
		if (key != null) {
			bundle.putString(key, value == null ? "" : value);
		}
		return bundle;
	}
}
