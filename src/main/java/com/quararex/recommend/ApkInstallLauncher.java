package com.quararex.recommend;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quararex.recommend.config.RecommendCache;

import java.io.File;
import java.util.Map;

/**
 * Helpers of the SDK screens: resources looked up by name in the host app, the installer for a
 * downloaded apk, small stored values and a plain GET.
 */
public final class ApkInstallLauncher {

	private static final String PREFS = "recommend_pref";

	private ApkInstallLauncher() {
	}

	/** A view id of the host app by name, 0 when it has none. */
	public static int getResourceId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/** A layout of the host app by name, 0 when it has none. */
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static String getString(String key) {
		Context context = RecommendCache.getInstance().getContext();
		if (context == null || key == null) {
			return null;
		}
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void logValue(String value, String key) {
		Context context = RecommendCache.getInstance().getContext();
		if (context == null || key == null) {
			return;
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * True while the last upload (ms) is less than a day before now, i.e. no new upload is due.
	 */
	public static boolean isOutOfDate(long now, long last) {
		return last > 0 && now - last >= 0 && now - last < 24L * 60 * 60 * 1000;
	}

	/** GET of the url; the body, or null on any failure. Not on the main thread. */
	public static String requestData(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Map result = new ErrorMessages(RecommendCache.getInstance().getContext()).get(url);
		Integer code = (Integer) result.get("errcode");
		if (code != null && code.intValue() == 1) {
			return (String) result.get("content");
		}
		return null;
	}

	/**
	 * Opens the system installer on the apk. A missing file is reported instead; with showError
	 * false it is only dropped silently.
	 */
	public static boolean install(Activity activity, RecommendItem item, String path, boolean showError) {
		if (activity == null || path == null) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			if (showError) {
				DialogUtil.showToast(activity, "安装包不存在，请重新下载");
			}
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
