package com.quararex.recommend.config;

import android.content.Context;

import com.quararex.recommend.StringUtil;
import com.quararex.recommend.AppCacheStore;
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

	/** The app id and device details the host app hands to the SDK. */
	public String appId = "";
	public String sdid = "";
	public String phoneNum = "";
	/** Count stats per hour (key suffix "h"). */
	public boolean hourly = false;
	/** The HTML5 list pages are in use, so status changes are pushed to them. */
	public boolean html5Enabled = false;
	/** When the current list page started loading. */
	public long beginTime;

	public static DownloadTask2 getDownloadTask(String appId) {
		return getInstance().downloadManager.findTaskByPackageName(appId);
	}
	
	public static AppInfo getAppInfo(String appId) {
		return getInstance().appInfoList.findByPackageName(appId);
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
		if (cacheStore != null && cacheStore.isAvailable() && appInfoList != null) {
			for (int i = 0; i < appInfoList.size(); i++) {
				cacheStore.saveAppInfo(appInfoList.get(i));
			}
		}
	}
	
	public final void loadCache() {
		// Replaces the list only when it is null or empty, so entries already in memory are never
		// overwritten by the stored copy. Does nothing until setContext has created the store.
		if ((appInfoList == null || appInfoList.size() == 0) && cacheStore != null && cacheStore.isAvailable()) {
			appInfoList = cacheStore.getAppInfoList();
		}
	}

    public final AppCacheStore getAppCacheStore() {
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

	public final String getAppId() {
		return appId;
	}

	/**
	 * A new list was fetched and saved: it becomes the list in memory.
	 */
	public final void onAppListSaved(AppInfoList list) {
		if (list != null) {
			appInfoList = list;
			updateTime = System.currentTimeMillis();
		}
	}

	/**
	 * Attaches the context and loads the cached list, so the timers have data to work on.
	 */
	public final void scheduleAppListRefresh(Context context) {
		attach(context);
		loadCache();
	}

	/**
	 * Attaches the context and loads the cached list and downloads, so app status changes can be
	 * reported.
	 */
	public final void scheduleAppStatusRefresh(Context context) {
		attach(context);
		loadCache();
	}

	/**
	 * Reloads the cached list when none is in memory.
	 */
	public final void refreshData() {
		loadCache();
	}

	/**
	 * Drops the list and downloads kept in memory (close of the SDK); the cache database stays.
	 */
	public final void reset() {
		flushCache();
		appInfoList = new AppInfoList();
		html5Enabled = false;
		beginTime = 0;
	}
}
