package com.quararex.recommend;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the recommended app list, keeps it (cache database and the list page's copy) and
 * stamps the time of the fetch.
 */
public final class AppListUploadTask extends ServerRequestTask {

	static final String URL = "http://r.appstore.example/api/applist";

	public AppListUploadTask(Context context, RecommendItem item) {
		super(context, item);
		this.taskType = 101;
		setUrl(URL);
	}

	/** One app of the server's answer; null without a package name. */
	public static AppInfo parseAppInfo(JSONObject json) {
		if (json == null) {
			return null;
		}
		String packageName = json.optString("PackageName", null);
		if (packageName == null || packageName.length() == 0) {
			return null;
		}
		AppInfo info = new AppInfo();
		info.packageName = packageName;
		info.appName = json.optString("AppName", packageName);
		info.label = info.appName;
		info.description = json.optString("Description", "");
		info.iconUrl = json.optString("IconUrl", null);
		info.downloadUrl = json.optString("DownloadUrl", null);
		info.versionCode = json.optInt("VersionCode");
		info.versionName = json.optString("VersionName", "");
		info.md5 = json.optString("Md5", null);
		info.signature = json.optString("Signature", null);
		info.sortOrder = json.optInt("Sort");
		info.isNew = json.optInt("IsNew") == 1;
		info.needsUpdate = json.optInt("NeedUpdate") == 1;
		info.mode = json.optInt("Mode");
		info.extraInfo = json.optString("Extra", "");
		info.timestamp = System.currentTimeMillis();
		return info;
	}

	/** The apps of the answer ("AppList" array), each with its install status on this device. */
	public static AppInfoList parseAppInfoList(JSONObject json, Context context) {
		AppInfoList list = new AppInfoList();
		JSONArray array = json == null ? null : json.optJSONArray("AppList");
		if (array == null) {
			return list;
		}
		for (int i = array.length() - 1; i >= 0; i--) {
			AppInfo info = parseAppInfo(array.optJSONObject(i));
			if (info != null) {
				if (context != null) {
					info.updateStatus(context);
				}
				list.add(info);
			}
		}
		return list;
	}

	@Override
	protected final Map parseContent(String content) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tasktype", this.taskType);
		try {
			AppInfoList list = parseAppInfoList(new JSONObject(content), this.context);
			AppRecommendManager.saveAppList(this.context, list);
			PreferenceUtil.putString(this.context, "recommend_html5_prefs", "s_list_data", content);
			RecommendPrefs.putCurrentTime(this.context, "l_time_getapplist");
			map.put("errcode", 1);
			map.put("count", list.size());
		} catch (Exception e) {
			Log.d("Rmd2.3h", "applist is invalid: " + e);
			putErrorCode(200, map);
		}
		return map;
	}
}
