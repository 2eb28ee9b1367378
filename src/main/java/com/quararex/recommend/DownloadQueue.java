/*
 * Static hooks that record the download lifecycle of recommended apps. Each looks the app up in
 * RecommendCache by the given id and does nothing if the id is null or no AppInfo is found. The
 * AppInfo status then picks which event and counter names StatReporter receives. Success and
 * failure also store a per-hour flag through PreferenceUtil, so they need the cached Context as
 * well. No state is kept here; everything goes to RecommendCache, StatReporter and preferences.
 */
package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.PreferenceUtil;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.AppInfo;
import com.quararex.recommend.StatReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DownloadQueue {
	/**
	 * Drops the app's task from the download list.
	 */
	public static void remove(String appId) {
		// A null id is ignored rather than passed to the download manager.
		if (appId != null) {
			RecommendCache.getInstance().downloadManager.removeTask(appId);
		}
	}

	public static void onSuccess(String appId) {
		if (appId != null) {
			AppInfo appInfo = RecommendCache.getInstance().getAppInfo(appId);
			// Without a Context the preferences write cannot happen, so the stat event is skipped
			// too, not only the flag.
			if (appInfo != null && RecommendCache.getInstance().getContext() != null) {
				Context context = RecommendCache.getInstance().getContext();
				// The key has hour granularity: the date-hour text, then "|", then the event name
				// and package, so each package gets one flag per hour.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH");
				String date = format.format(new Date());
				date = date + "|";
				// Only statuses 3 and 2 are reported; any other status leaves both the event and
				// the flag untouched.
				if(appInfo.status == 3){
					StatReporter.reportEvent("download_success", appId);
					PreferenceUtil.putInt(context, "recommend_stat_prefs", date + "download_app_success-"
							+ appInfo.packageName, 1); //download success
				} else if(appInfo.status == 2){
					StatReporter.reportEvent("update_success", appId);
					PreferenceUtil.putInt(context, "recommend_stat_prefs", date + "update_app_success-"
							+ appInfo.packageName, 1); //download success
				}
			}
		}
	}
	public static void onInstallDirect(String appId) {
		if (appId != null) {
			AppInfo appInfo = RecommendCache.getInstance().getAppInfo(appId);
			if (appInfo != null) {
				// Unlike the other hooks, this one tests statuses 1 and 0, and it records a
				// counter besides the event.
				if(appInfo.status == 1){
					StatReporter.reportEvent("download_install_direct", appId);
					StatReporter.record("download_install_direct");
				} else if(appInfo.status == 0){
					StatReporter.reportEvent("update_install_direct", appId);
					StatReporter.record("update_install_direct");
				}
			}
		}
	}
	public static void onFail(String appId, int type) {
		if (appId != null) {
			AppInfo appInfo = RecommendCache.getInstance().getAppInfo(appId);
			if (appInfo != null && RecommendCache.getInstance().getContext() != null) {
				Context context = RecommendCache.getInstance().getContext();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH");
				String date = format.format(new Date());
				date = date + "|";
				if(appInfo.status == 3){
					StatReporter.reportEvent("download_fail", appId);
					reportFailReason(true, type);
					// The same key as in onSuccess is written with 0, so a failure in the same
					// hour overwrites an earlier 1, and a later success overwrites the 0.
					PreferenceUtil.putInt(context, "recommend_stat_prefs", date + "download_app_success-"
							+ appInfo.packageName, 0); //download fail
				} else if(appInfo.status == 2){
					StatReporter.reportEvent("update_fail", appId);
					reportFailReason(false, type);
					PreferenceUtil.putInt(context, "recommend_stat_prefs", date + "update_app_success-"
							+ appInfo.packageName, 0); //download fail
				}
			}
		}
	}
	
	public static void onStart(String appId, long range) {
		if (appId != null) {
			AppInfo appInfo = RecommendCache.getInstance().getAppInfo(appId);
			if (appInfo != null) {
				if(appInfo.status == 3){
					StatReporter.reportEvent("click_download", appId);
				} else if(appInfo.status == 2){
					StatReporter.reportEvent("click_update", appId);
				}
				// A positive range adds a continue counter on top of the click event; a range of 0
				// only reports the click.
				if(range > 0){
					if(appInfo.status == 3){
						StatReporter.record("download_continue");
					} else if(appInfo.status == 2){
						StatReporter.record("update_continue");
					}
				}
			}
		}
	}

	
	/**
	 * Maps failure codes to one counter with a download or update prefix; codes not listed here,
	 * such as 0, record nothing.
	 */
	private static void reportFailReason(boolean isDownload, int type) {
		if (isDownload) {
			if (type == 103 || type == 105) { //no network
				StatReporter.record("download_failed_no_network");
			} else if (type == 109 || type == 104 || type == 203) { //no space
				StatReporter.record("download_failed_no_space");
			} else if (type == 107) { //no file
				StatReporter.record("download_no_file");
			} else if (type == 202) { //server error
				StatReporter.record("download_server_error");
			} else if (type == 2) { //failed for cancel
				StatReporter.record("download_failed_cancel");
			}
		} else {
			if (type == 103 || type == 105) { //no network
				StatReporter.record("update_failed_no_network");
			} else if (type == 109 || type == 104 || type == 203) { //no space
				StatReporter.record("update_failed_no_space");
			} else if (type == 107) { //no file
				StatReporter.record("update_no_file");
			} else if (type == 202) { //server error
				StatReporter.record("update_server_error");
			} else if (type == 2) { //failed for cancel
				StatReporter.record("update_failed_cancel");
			}
		}
	}
}
