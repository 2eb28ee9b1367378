package com.quararex.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the user-installed packages and their versions (daily); the time of the upload is kept
 * under "tj.rc".
 */
public final class AppInfoUploadTask extends UploadTask {

	public AppInfoUploadTask(Context context, RecommendItem item) {
		super(context, item);
		this.taskType = 103;
		setUrl("http://r.appstore.example/api/appinfo");
	}

	/** The installed packages as JSON bytes, or null when none could be read. */
	public final byte[] buildData() {
		if (this.context == null) {
			return null;
		}
		PackageManager pm = this.context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		if (packages == null || packages.isEmpty()) {
			return null;
		}
		try {
			JSONArray array = new JSONArray();
			for (PackageInfo info : packages) {
				JSONObject json = new JSONObject();
				json.put("p", info.packageName);
				json.put("v", info.versionCode);
				json.put("n", info.versionName == null ? "" : info.versionName);
				array.put(json);
			}
			return array.toString().getBytes("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final Map parseContent(String content) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tasktype", this.taskType);
		ApkInstallLauncher.logValue(String.valueOf(System.currentTimeMillis()), "tj.rc");
		map.put("errcode", 1);
		return map;
	}
}
