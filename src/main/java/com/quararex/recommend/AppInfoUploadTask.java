package com.quararex.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Uploads the user-installed packages and their versions (daily); the time of the upload is kept
 * under "tj.rc".
 */
public final class AppInfoUploadTask extends JsonUploadTask {

	public AppInfoUploadTask(Context context, RecommendItem item) {
		super(context, item, 103, "http://r.appstore.example/api/appinfo");
	}

	/** The installed packages, or null when none could be read. */
	final Object buildJson() throws Exception {
		List<PackageInfo> packages = this.context.getPackageManager().getInstalledPackages(0);
		if (packages == null || packages.isEmpty()) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (PackageInfo info : packages) {
			JSONObject json = new JSONObject();
			json.put("p", info.packageName);
			json.put("v", info.versionCode);
			json.put("n", info.versionName == null ? "" : info.versionName);
			array.put(json);
		}
		return array;
	}

	@Override
	protected final Map parseContent(String content) {
		ApkInstallLauncher.logValue(String.valueOf(System.currentTimeMillis()), "tj.rc");
		return AppStatusReportTask.done(this.taskType);
	}
}
