package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.PreferenceUtil;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.AppInfo;
import com.quararex.recommend.StatReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns download lifecycle callbacks into stat events. Every method does nothing for a null id or
 * an id that RecommendCache does not know.
 */
public final class DownloadQueue {
	public static void onSuccess(String appId) {
		if (appId != null) {
			AppInfo appInfo = RecommendCache.getInstance().getAppInfo(appId);
			if (appInfo != null && RecommendCache.getInstance().getContext() != null) {
				Context context = RecommendCache.getInstance().getContext();
				// Keys look like "<yyyy-MM-dd-HH>|download_app_success-<appId>", giving one entry
				// per app per hour. A later result in the same hour overwrites it.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH");
				String date = format.format(new Date());
				date = date + "|";
				// Status 3 counts as a download and 2 as an update. Any other status records
				// nothing.
				if(appInfo.status == 3){
					StatReporter.reportEvent("download_success", appId);
					PreferenceUtil.putValue(context, "recommend_stat_prefs", date + "download_app_success-"
							+ appInfo.appId, 1); //download success
				} else if(appInfo.status == 2){
					StatReporter.reportEvent("update_success", appId);
					PreferenceUtil.putValue(context, "recommend_stat_prefs", date + "update_app_success-"
							+ appInfo.appId, 1); //download success
				}
			}
		}
	}
	public static void onInstallDirect(String appId) {
		if (appId != null) {
			AppInfo appInfo = RecommendCache.getInstance().getAppInfo(appId);
			if (appInfo != null) {
				// Here status 1 is reported as a download and 0 as an update. Other values report
				// nothing.
				if(appInfo.status == 1){
					StatReporter.reportEvent("download_install_direct", appId);
					StatReporter.recordEvent("download_install_direct");
				} else if(appInfo.status == 0){
					StatReporter.reportEvent("update_install_direct", appId);
					StatReporter.recordEvent("update_install_direct");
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
					// A failure writes 0 under the same key a success writes 1, so within one hour
					// the last outcome for an app wins.
					PreferenceUtil.putValue(context, "recommend_stat_prefs", date + "download_app_success-"
							+ appInfo.appId, 0); //download fail
				} else if(appInfo.status == 2){
					StatReporter.reportEvent("update_fail", appId);
					reportFailReason(false, type);
					PreferenceUtil.putValue(context, "recommend_stat_prefs", date + "update_app_success-"
							+ appInfo.appId, 0); //download fail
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
				// A positive range means an earlier partial download is being resumed. It is
				// reported in addition to the click event.
				if(range > 0){
					if(appInfo.status == 3){
						StatReporter.reportEvent("download_continue");
					} else if(appInfo.status == 2){
						StatReporter.reportEvent("update_continue");
					}
				}
			}
		}
	}

	
	/**
	 * Codes are grouped as the inline comments say. Unlisted codes report nothing.
	 */
	private static void reportFailReason(boolean isDownload, int type) {
		if (isDownload) {
			if (type == 103 || type == 105) { //no network
				StatReporter.reportEvent("download_failed_no_network");
			} else if (type == 109 || type == 104 || type == 203) { //no space
				StatReporter.reportEvent("download_failed_no_space");
			} else if (type == 107) { //no file
				StatReporter.reportEvent("download_no_file");
			} else if (type == 202) { //server error
				StatReporter.reportEvent("download_server_error");
			} else if (type == 2) { //failed for cancel
				StatReporter.reportEvent("download_failed_cancel");
			}
		} else {
			if (type == 103 || type == 105) { //no network
				StatReporter.reportEvent("update_failed_no_network");
			} else if (type == 109 || type == 104 || type == 203) { //no space
				StatReporter.reportEvent("update_failed_no_space");
			} else if (type == 107) { //no file
				StatReporter.reportEvent("update_no_file");
			} else if (type == 202) { //server error
				StatReporter.reportEvent("update_server_error");
			} else if (type == 2) { //failed for cancel
				StatReporter.reportEvent("update_failed_cancel");
			}
		}
	}
}
