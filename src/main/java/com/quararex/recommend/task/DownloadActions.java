package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.AppConfig;
import com.quararex.recommend.AppInfo;
import com.quararex.recommend.DownloadNotifier;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.HttpSender;
import com.quararex.recommend.NetworkUtil;
import com.quararex.recommend.RecommendItem;
import com.quararex.recommend.RecommendPrefs;
import com.quararex.recommend.config.RecommendCache;

/**
 * Starting the download of a recommended app from the pages.
 */
public final class DownloadActions {

	private DownloadActions() {
	}

	/** Makes sure the download folder exists before a download is started. */
	public static void prepare() {
		AppConfig.getDownloadDir();
	}

	/**
	 * -2 already queued or downloading; 1 queued until Wi-Fi (Wi-Fi only is set); -3 not on Wi-Fi,
	 * ask first; 0 started.
	 */
	public static int start(AppInfo info, RecommendItem item) {
		DownloadTask2 task = RecommendCache.getDownloadTask(info.packageName);
		if (task != null && (task.status == DownloadTask2.QUEUEING || task.status == DownloadTask2.DOWNLOADING)) {
			return -2;
		}
		if (!NetworkUtil.isWifi()) {
			if (RecommendPrefs.isWifiDownloadOnly()) {
				DownloadTask2 waiting = createRecord(info);
				waiting.status = DownloadTask2.PAUSED;
				if (RecommendCache.getInstance().getAppCacheStore() != null) {
					RecommendCache.getInstance().getAppCacheStore().saveDownloadTask(waiting);
				}
				return 1;
			}
			return -3;
		}
		return startNow(info, item);
	}

	/** Starts the download whatever the network. */
	public static int startNow(AppInfo info, RecommendItem item) {
		Context context = RecommendCache.getInstance().getContext();
		if (context == null || info.downloadUrl == null) {
			return -1;
		}
		DownloadTask2 record = createRecord(info);
		record.status = DownloadTask2.QUEUEING;
		info.inQueue = true;
		ApkDownloadTask task = new ApkDownloadTask(context, item, record);
		HttpSender.send(task, null, true);
		HttpSender.getInstance().sendPending();
		DownloadNotifier.getInstance().notifyStart(record);
		return 0;
	}

	private static DownloadTask2 createRecord(AppInfo info) {
		DownloadTask2 record = RecommendCache.getDownloadTask(info.packageName);
		if (record == null) {
			record = new DownloadTask2();
			record.packageName = info.packageName;
			RecommendCache.getInstance().downloadManager.addTask(record);
		}
		record.apkUrl = info.downloadUrl;
		record.title = info.appName == null ? "" : info.appName;
		record.defaultTitle = info.packageName;
		record.versionCode = info.versionCode;
		record.notificationId = Math.abs(info.packageName.hashCode());
		if (RecommendCache.getInstance().getAppCacheStore() != null) {
			RecommendCache.getInstance().getAppCacheStore().saveDownloadTask(record);
		}
		return record;
	}
}
