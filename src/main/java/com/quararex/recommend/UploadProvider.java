package com.quararex.recommend;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Device details the SDK sends with its requests.
 */
public final class UploadProvider {

	private static UploadProvider instance;

	private final Context context;

	private UploadProvider(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized UploadProvider getInstance(Context context) {
		if (instance == null) {
			instance = new UploadProvider(context);
		}
		return instance;
	}

	public final int getScreenWidth() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public final int getScreenHeight() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public final String getDeviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public final String getModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public final String getOsVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}
}
