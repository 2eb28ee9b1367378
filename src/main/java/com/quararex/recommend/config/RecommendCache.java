package com.quararex.recommend.config;

import android.content.Context;

import com.quararex.recommend.StringUtil;
import com.quararex.recommend.AppInfo;
import com.quararex.recommend.AppInfoList;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.ApkInstallLauncher;
import com.quararex.recommend.RecommendPrefs;

import java.util.Collections;

/**
 * Process-wide singleton holding the recommendation list, download tasks and identifiers, created
 * on the first getInstance call and kept for the life of the process.
 */
public final class RecommendCache {
	private static RecommendCache instance = null;
	public Context context;
	/* assigned in attach() */
	public com.quararex.recommend.UploadProvider uploadProvider = null;
	public String deviceId = "";
	public String token = "";
	public String imei = "";
	public String channel = "";
	public boolean enabled = false;
	public String extra = "";
	public AppInfoList appInfoList = new AppInfoList();
	public DownloadManager downloadManager = new DownloadManager();
	public AppCacheStore cacheStore = null;
	public long updateTime; 

	public static DownloadTask2 getDownloadTask(String appId) {
		return getInstance().downloadManager.getTask(appId);
	}
	
	public static AppInfo getAppInfo(String appId) {
		return getInstance().appInfoList.getAppInfo(appId);
	}
	
	public static RecommendCache getInstance() {
		if (instance == null) {
			instance = new RecommendCache();
		}
		return instance;
	}
	
	private RecommendCache() {
		
	}
	
	public final void flushCache() {
		if (cacheStore != null && cacheStore.isAvailable()) {
			cacheStore.save();
		}
	}
	
	public final void loadCache() {
		// Replaces the list only when it is null or empty, so entries already in memory are never
		// overwritten by the stored copy. Does nothing until setContext has created the store.
		if ((appInfoList == null || appInfoList.size() == 0) && cacheStore != null && cacheStore.isAvailable()) {
			appInfoList = cacheStore.load();
		}
	}

    public final AppCacheStore getCacheStore() {
		return cacheStore;
	}

	public final String getDeviceId() {
		// Returns an empty string rather than the field whenever StringUtil.isEmpty rejects it.
		return !StringUtil.isEmpty(deviceId) ? deviceId : "";
	}

	public final Context getContext() {
		return context;
	}

	public final void setContext(Context context) {
		// The store is built from the first context only; later calls keep it.
		if (cacheStore == null) {
			cacheStore = new AppCacheStore(context);
		}
		this.context = context;
		// Download tasks are restored from the store only when none are held in memory.
		if ((downloadManager == null || downloadManager.size() == 0) && cacheStore != null && cacheStore.isAvailable()) {
			downloadManager = cacheStore.loadDownloadManager();
		}
		
		// first call: remember the time under the action-log key
		if (RecommendPrefs.getLong(context, "l_time_uploadactionlog") == 0) {
			RecommendPrefs.putCurrentTime(context, "l_time_uploadactionlog");
			String value = String.valueOf(System.currentTimeMillis());
			ApkInstallLauncher.logValue(value, "tj.rc");
		}
	}

	/**
	 * Attaches the context and initializes the upload provider.
	 * 
	 * @param context context
	 */
	public final void attach(Context context) {
		// A null context is ignored, leaving the provider and store as they were.
		if (context != null) {
			uploadProvider = com.quararex.recommend.UploadProvider.getInstance(context);
			setContext(context);
		}
	}

	public final void setAppInfoList(AppInfoList appInfoList) {
		this.appInfoList = appInfoList;
	}
	
	public final void addAppInfo(AppInfo appInfo) {
		appInfoList.add(appInfo);
	}
	
	/**
	 * Sorts the list before returning it.
	 */
	public final AppInfoList getSortedAppInfoList() {
		// Null only when setAppInfoList was given null.
		if (appInfoList == null) {
			return null;
		}
		// Sorts the shared list in place by AppInfo's natural order, so every holder of
		// appInfoList sees the new order.
		Collections.sort(appInfoList.getList());
		return appInfoList;
	}
}
