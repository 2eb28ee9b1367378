/*
 * Serves the HTML app list and detail pages with data and actions drawn from the shared
 * RecommendCache singleton, which holds the context, the in-memory app list, the cache store and
 * download tasks. List and detail JSON is fetched over HTTP with query strings built from the base
 * request params, then cached in preferences, and the parsed apps are merged into the shared list.
 * Later calls such as isNew and downloadApk look apps up in that list by package name, so they
 * only see apps a list or detail fetch has already added. Other methods relay status, statistics
 * and page-ready events to the reporter and the live activities.
 */
package com.quararex.recommend.js;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.AppCacheStore;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.AppInfo;
import com.quararex.recommend.AppInfoList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.AppConfig;
import com.quararex.recommend.UploadProvider;
import com.quararex.recommend.ApkInstallLauncher;
import com.quararex.recommend.DownloadQueue;
import com.quararex.recommend.RecommendPrefs;
import com.quararex.recommend.RequestParams;
import com.quararex.recommend.StatReporter;
import com.quararex.recommend.AppListUploadTask;
import com.quararex.recommend.task.DownloadActions;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;
import com.quararex.recommend.ui.HtmlBaseActivity;
import com.quararex.recommend.DialogUtil;
import com.quararex.recommend.NetworkUtil;
import com.quararex.recommend.PreferenceUtil;
import com.quararex.recommend.StringUtil;
import com.quararex.recommend.RecommendItem;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class AppSDK {
	/**
	 * Holds the RecommendItem weakly so this object does not keep it alive; getCallBack yields
	 * null once it has been collected.
	 */
	protected WeakReference callback;

	public AppSDK(RecommendItem callback) {
		this.callback = new WeakReference(callback);
	}

	private Context getApplicationContext() {
		return RecommendCache.getInstance().getContext();
	}

	public String getAppId() {
		return RecommendCache.getInstance().getAppId();
	}

	public long getBeginTime() {
		return RecommendCache.getInstance().beginTime;
	}

	/**
	 * Returns 0 when there is no context or the package lookup throws, so callers cannot tell a
	 * failure from a real code of 0.
	 */
	public int getCurrentVersionCode() {
		int result = 0;
		Context context = getApplicationContext();
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(context.getPackageName(),
						0x4000);
				result = info.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private RecommendItem getCallBack() {
		RecommendItem ri = null;
		if (callback != null && callback.get() != null)
			ri = (RecommendItem) callback.get();
		return ri;
	}

	/**
	 * A stored value is returned only while the current time is at or before its expireTime; a
	 * missing record or an expired one both give null.
	 */
	public String getData(String key) {
		String result = null;
		Log.d("Rmd2.3h", "begin to get data from memory of :" + key);
		AppCacheStore store = RecommendCache.getInstance().getAppCacheStore();
		if (store != null) {
			AppRecord record = store.getRecord(key);
			if (record == null)
				Log.d("Rmd2.3h", "Can't find :" + key + " in db");
			else if (System.currentTimeMillis() <= record.expireTime) {
				Log.d("Rmd2.3h", "JS: " + key + ":" + record.value);
				result = record.value;
			}
		}
		return result;
	}

	/**
	 * Answers from the per-appid preference cache first and goes to the network only when that
	 * entry is empty. A null appid gives "" without any lookup.
	 */
	public String getDetailData(final String appid) {
		String strDetailData = "";
		if (appid == null)
			strDetailData = "";
		else {
			strDetailData = PreferenceUtil.getString(getApplicationContext(),
					"recommend_html5_detail_data", appid);
			if (StringUtil.isEmpty(strDetailData)) {
				String url;
				if (TextUtils.isEmpty(appid)) {
					url = "";
				} else {
					// The query string is every non-empty key as key=URL-encoded value followed by
					// "&", so base params {a:"1", b:"x y"} plus dappid give a string such as
					// "a=1&b=x+y&dappid=...&", in whatever order the Bundle lists its keys.
					Bundle params = RequestParams.getBaseParams(getApplicationContext());
					params.putString("dappid", appid);

					String stringParams = "";
					Set<String> keys = params.keySet();
					Iterator<String> it = keys.iterator();
					while (it.hasNext()) {
						String key = it.next();
						String value = params.getString(key);
						if (!StringUtil.isEmpty(key))
							stringParams = stringParams + key + "="
									+ URLEncoder.encode(value) + "&";
					}

					url = "http://r.appstore.example/api/appdetail?" + stringParams;
				}
				AppInfo info = null;

				strDetailData = ApkInstallLauncher.requestData(url);
				if (strDetailData == null)
					strDetailData = "";
				else {
					JSONObject json = null;
					try {
						JSONObject json_result = new JSONObject(strDetailData);
						// A response that is not JSON or lacks an AppDataDetail object returns ""
						// and is not cached, so the next call fetches again.
						json = json_result.getJSONObject("AppDataDetail");
					} catch (Exception e) {
						return "";
					}

					info = AppListUploadTask.parseAppInfo(json);
					if (info == null) {
						strDetailData = "";
					} else {
						AppRecommendManager.reportAppStatus(info);
						RecommendCache.getInstance();
						// The app is added to the shared list and the store only when no download
						// task exists for its package; inQueue is cleared first so the new entry
						// is not shown as queued.
						if (RecommendCache.getDownloadTask(info.packageName) == null) {
							info.inQueue = false;
							RecommendCache.getInstance().appInfoList.add(info);
							AppCacheStore store = RecommendCache
									.getInstance().getAppCacheStore();
							if (store != null)
								store.saveAppInfo(info);
						}
						// Only a response that parsed into an AppInfo is cached under this appid,
						// so failed fetches never fill the cache.
						PreferenceUtil
								.putString(getApplicationContext(),
										"recommend_html5_detail_data", appid,
										strDetailData);
					}
				}
			}
		}
		return strDetailData;
	}

	public String getListData() {
		Log.d("Rmd2.3h",
				"Begin getListData:"
						+ (System.currentTimeMillis() - RecommendCache
								.getInstance().beginTime));
		String strListData = PreferenceUtil.getString(
				getApplicationContext(), "recommend_html5_prefs", "s_list_data");
		// The cached list is reused only if all three hold: it is non-empty, the last fetch was at
		// most 86400000 ms (24 hours) ago, and the in-memory list still has apps. A fresh process
		// with an empty in-memory list therefore always refetches.
		if ((strListData != null) && (!strListData.equalsIgnoreCase(""))) {
			long lastUpdateTime = RecommendPrefs.getLong(
					getApplicationContext(), "l_time_getapplist");
			if (System.currentTimeMillis() - lastUpdateTime <= 86400000L) {
				AppInfoList appList = RecommendCache.getInstance().appInfoList;
				if ((appList != null) && (appList.size() > 0)) {
					Log.d("Rmd2.3h", "JS: listview is not outdate:"
							+ strListData);
					return strListData;
				}
			}
		}
		String stringParams = "";
		Bundle params = RequestParams.getBaseParams(getApplicationContext());
		if (params != null) {
			Set<String> keys = params.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();
				String value = params.getString(key);
				if (!StringUtil.isEmpty(key))
					stringParams = stringParams + key + "="
							+ URLEncoder.encode(value) + "&";
			}
		}
		/*
		 * 加载url的可能：第一次运行。列表文件没有下载到。
		 */
		Log.d("Rmd2.3h",
				"Begin GetData From NetWork:"
						+ (System.currentTimeMillis() - RecommendCache
								.getInstance().beginTime));
		String url = "http://r.appstore.example/api/applist?" + stringParams;
		Log.d("Rmd2.3h", "JS: URL:" + url);
		strListData = ApkInstallLauncher.requestData(url);
		Log.d("Rmd2.3h",
				"End GetData From NetWork:"
						+ (System.currentTimeMillis() - RecommendCache
								.getInstance().beginTime));
		// A null response makes the method return null and leaves the earlier cache and timestamp
		// untouched.
		if (strListData == null) {
			Log.d("Rmd2.3h", "JS:" + strListData);
			strListData = null;
		} else {
			JSONObject json = null;
			Log.d("Rmd2.3h", "ListView Data: " + strListData);
			Log.d("Rmd2.3h",
					"Begin ParserResponse:"
							+ (System.currentTimeMillis() - RecommendCache
									.getInstance().beginTime));
			try {
				json = new JSONObject(strListData);
			} catch (Exception e) {
				Log.d("Rmd2.3h", "strListData is invalid");
				return null;
			}
			Log.d("Rmd2.3h",
					"End ParserResponse:"
							+ (System.currentTimeMillis() - RecommendCache
									.getInstance().beginTime));
			AppInfoList appList = null;
			appList = AppListUploadTask.parseAppInfoList(json,
					getApplicationContext());
			// The raw response and the fetch time are saved before the empty-list check, so an
			// empty list still counts as fresh for the next 24 hours while this call returns null.
			PreferenceUtil.putString(getApplicationContext(),
					"recommend_html5_prefs", "s_list_data", strListData);
			RecommendPrefs.putCurrentTime(getApplicationContext(),
					"l_time_getapplist");
			AppRecommendManager.saveAppList(
					getApplicationContext(), appList);
			if (appList.size() == 0) {
				Log.d("Rmd2.3h", "appList is null");
				strListData = null;
			} else {
				// The shared cache is told about the new list only when it has at least one app.
				RecommendCache.getInstance().onAppListSaved(appList);
				Log.d("Rmd2.3h",
						"End getListData:"
								+ (System.currentTimeMillis() - RecommendCache
										.getInstance().beginTime));
			}
		}
		return strListData;
	}

	public String getSubVersionString() {
		return "";
	}

	public int getVersion() {
		return 5;
	}

	public String getVersionString() {
		return "2.3h";
	}

	public int getWidth() {
		int width = 0;
		Context c = getApplicationContext();
		if (c == null) {
			width = 0;
		} else {
			width = UploadProvider.getInstance(c).getScreenWidth();
		}
		return width;
	}

	/**
	 * Returns 1 only when the id matches the package name of an app in the in-memory list and that
	 * app is flagged new; otherwise 0.
	 */
	public int isNew(String appId) {
		int result = 0;
		AppInfo info = RecommendCache.getInstance().appInfoList.findByPackageName(appId);
		if ((info != null) && (info.isNew)) {
			result = 1;
		}
		return result;
	}

	/**
	 * 0 断网 1 没有断网
	 */
	public int isOnline() {
		return NetworkUtil.isConnected() ? 1 : 0;
	}

	public void notifyAction(String data) {
		StatReporter.record(data);
	}

	public void notifyAction(String key, String data) {
		StatReporter.record(key, data);
	}

	public void notifyRealTimeAction(String data) {
		StatReporter.reportStatus(data);
	}

	public void notifyRealTimeAction(String key, String data) {
		StatReporter.reportEvent(key, data);
	}

	/**
	 * Maps install status 4 to 0, 3 to 1, 2 to 2, and 1 or 0 to 3. Any other status, or a missing
	 * context, leaves the default 1, so status 7 also yields 1.
	 */
	public int notifyStatus(String appId, int userid) {
		int result = 1;
		Context context = getApplicationContext();
		if (context != null) {
			int status = AppRecommendManager.getAppInstallStatus(context, appId,
					userid);
			if (status == 4) {
				result = 0;
			} else if (status == 3) {
				result = 1;
			} else if (status == 2) {
				result = 2;
			} else if ((status == 1) || (status == 0)) {
				result = 3;
			}
		}
		return result;
	}

	public void onDetailReady() {
		if (HtmlAppDetailActivity.getInstance() != null) {
			HtmlAppDetailActivity.getInstance().onPageLoaded();
		}
	}

	/**
	 * The reload and timing log run only while the list activity instance exists; otherwise the
	 * call does nothing.
	 */
	public void onListReady() {
		if (HtmlAppListActivity.getInstance() != null) {
			HtmlAppListActivity.getInstance().onPageLoaded();
			HtmlAppListActivity.getInstance().reloadWebView();
			Log.d("Rmd2.3h",
					"Begin ListReady:"
							+ (System.currentTimeMillis() - RecommendCache
									.getInstance().beginTime));
		}

	}

	/**
	 * A time of "0" leaves expireTime at the value AppRecord starts with; any other text is parsed
	 * as a number, so "abc" throws NumberFormatException before anything is saved.
	 */
	public void setData(String key, String value, String time) {
		AppCacheStore store = RecommendCache.getInstance().getAppCacheStore();
		if (store != null) {
			AppRecord record = new AppRecord();
			record.key = key;
			record.value = value;
			if (!time.trim().equalsIgnoreCase("0"))
				record.expireTime = Long.parseLong(time);
			store.saveRecord(record);
		}
	}

	/**
	 * The offline toast appears only when the app has no download task as well; with a task the
	 * detail page opens even without a network.
	 */
	public void openDetail(String appid, String appName, String source) {
		RecommendCache.getInstance();
		if (RecommendCache.getDownloadTask(appid) == null
				&& !NetworkUtil.isConnected()) {
			DialogUtil.showToast(getApplicationContext(), "没有检测到网络连接");
		} else {
			// The detail page is started from the live list activity, so nothing opens when that
			// activity is gone, and a missing activity class is silently ignored.
			HtmlAppListActivity activity = HtmlAppListActivity.getInstance();
			if (activity != null) {
				Intent intent = new Intent(activity, HtmlAppDetailActivity.class);
				intent.putExtra("appid", appid);
				intent.putExtra("appname", appName);
				intent.putExtra("from", source);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		}
	}

	public void downloadApk(String appid, int mode) {
		if (appid != null) {
			AppInfo info = RecommendCache.getInstance().appInfoList
					.findByPackageName(appid);
			if (info == null) {
				Log.d("Rmd2.3h", "Can't find app:" + appid);
			} else {
				HtmlBaseActivity activity = null;
				// Mode 1 ties dialogs and installs to the list activity and any other mode to the
				// detail activity; either may be null if that page is not open.
				if (mode == 1)
					activity = HtmlAppListActivity.getInstance();
				else {
					activity = HtmlAppDetailActivity.getInstance();
				}
				RecommendCache.getInstance();
				DownloadTask2 task = RecommendCache
						.getDownloadTask(info.packageName);
				// A task in status 6 only gets a toast saying it is being cancelled, and the
				// method returns before any install or download step.
				if ((task != null) && (task.status == 6)) {
					// 取消下载任务
					DialogUtil.showToast(activity, task.getDisplayName() + "正在取消下载");
					return;
				}
				// For apps whose mode is 0 or 1 with an existing task and a live activity, the
				// file at task.filePath is installed and the package is taken off the download
				// queue instead of being downloaded again.
				if (((info.mode == 1) || (info.mode == 0)) && task != null
						&& activity != null && task != null) {
					ApkInstallLauncher.install(activity, activity,
							task.filePath, true);
					DownloadQueue.remove(info.packageName);
				} else {
					Context context = RecommendCache.getInstance().context;
					if (context != null) {
						// 进行下载操作
						DownloadActions.prepare();
						int result = DownloadActions.start(info, activity);
						if (result == -3) {
							// 询问对话框
							DownloadConfirmListener listener = new DownloadConfirmListener(
									this, mode, info);
							DialogUtil util = new DialogUtil(activity);
							util.show("提示", "当前网络不是WiFi，确定要下载吗",
									listener);
						} else if (result == -2) {
							DialogUtil.showToast(context, info.appName
									+ "已经在下载队列中等待");
						} else if (result == 1) {
							DialogUtil.showToast(context, info.appName
									+ "在WiFi联网后将自动下载");
						} else if (result == 0) {
							// 已经加入队列中等待
							DialogUtil.showToast(context, info.appName
									+ "已经加入队列等待下载");
						}
					}
				}
			}
		}
	}

	public void setJsVersion(String version) {
		// The page's script version is recorded under the fixed key "jsversion" through the same
		// channel as the two-argument notifyAction.
		StatReporter.record("jsversion", version);
	}
}
