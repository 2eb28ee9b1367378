/*
 * Click handler that installs an already downloaded APK. It finds the cached download task for the
 * app's package and, when one exists, launches the install from the task's file and reports a
 * direct install.
 */
package com.quararex.recommend;

import android.app.Activity;
import android.view.View;

import com.quararex.recommend.RecommendItem;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.AppInfo;
import com.quararex.recommend.DownloadTask2;

/**
 * click to install the downloaded apk directly
 */
final class DownloadClickListener implements View.OnClickListener {
	final AppInfo appInfo;
	final Activity activity;
    final RecommendItem item;
	
	DownloadClickListener(AppInfo appInfo, Activity activity, RecommendItem item) {
		this.appInfo = appInfo;
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		DownloadTask2 task = RecommendCache.getInstance().getDownloadTask(appInfo.packageName);
		// Without a task there is no file path, so the click does nothing.
		if (task != null) {
			ApkInstallLauncher.install(activity, item, task.filePath, true);
			DownloadQueue.onInstallDirect(appInfo.packageName);
		}
	}
};
