/*
 * Reports page views to a statistics endpoint on a single background thread. The constructor loads
 * a stored global ID and the time of the last daily report. trackStat submits a StatTask with the
 * page fields when online. report sends one request chosen by state: register a global user when
 * there is no global ID, log a daily user when the last daily report is over a day old, open a
 * session when there is none, and otherwise log the page view. globalId, lastTime and sessionId
 * are static and shared by all instances; only the first two are saved through ContentHelper.
 */
package com.jaltelio.QDReader.stat;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class UedasStat {

	/**
	 * If a lookup or parse throws, the exception is printed and the static value keeps what it
	 * held. That is 0 at first, or a value set by an earlier instance.
	 */
	public UedasStat(BaseActivity context) {
		activity = context;
		try {
			globalId = Long.valueOf(ContentHelper.lookup(activity
					.getDataAccess(), "SettingUedasGlobalId", "0"));
			lastTime = Long.valueOf(ContentHelper.lookup(activity
					.getDataAccess(), "SettingUedasLastTime", "0"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created lazily in trackStat. It has one thread, so requests from this instance run in
	 * submission order and never overlap.
	 */
	ExecutorService executor;
	BaseActivity activity;

	/**
	 * Returns the raw reply, or null when the call returns null or throws.
	 */
	private String sendRequest(String param) {
		String strUrl = "http://uedas.reader.example/statajax.aspx?" + param;
		String result = null;
		try {
			String msg = HttpUtil.getString(activity, strUrl);
			if(msg!=null) {
			  result = msg;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A value of 0 in globalId or sessionId means it has not been obtained yet. lastTime holds
	 * milliseconds since the epoch of the last successful daily report.
	 */
	static long lastTime = 0;
	static long globalId = 0;

	/**
	 * This value is never stored, so a new process has no session unless AddGlobalUser or
	 * AddDailyUser returns one.
	 */
	static long sessionId = 0;

	/**
	 * When offline, the view is dropped, not queued. The executor is rebuilt after shutdown, so
	 * calls made after shutdown() still run.
	 */
	public final void trackStat(String referrer, String pageTitle, String pageName,
			String webPageTitle, String url, String topPageUrl) {
		if (HttpUtil.isNetworkAvailable(activity)) {
			if (executor == null || executor.isShutdown()) {
				executor = Executors.newSingleThreadExecutor();
			}
			executor.submit(new StatTask(this, referrer, pageTitle, pageName,
					webPageTitle, url, topPageUrl));
		}
	}

	/**
	 * Already-queued requests still finish; new ones wait for trackStat to make a fresh executor.
	 */
	public final void shutdown() {
		if (executor != null)
			executor.shutdown();
	}

	/**
	 * Only one request is sent per call, and the branches are tested in order. For example, a
	 * device without a global ID registers on this call and its page view is not logged.
	 */
	static void report(final UedasStat stat, String referrer, String pageTitle,
			String pageName, String webPageTitle, String url,
			String topPageUrl) {
		Date dtLast = new Date(lastTime);
		Date dtCurrent = new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dtCurrent);
		// calendar is now one calendar day ago. With a last report at 09:00, a call at 08:59 the
		// next day skips the daily branch, while a call at 09:01 takes it.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);

		// Nulls become empty strings because URLEncoder.encode throws on null.
		if (referrer == null)
			referrer = "";
		if (pageTitle == null)
			pageTitle = "";
		if (pageName == null)
			pageName = "";
		if (url == null)
			url = "";
		if (topPageUrl == null)
			topPageUrl = "";
		if (webPageTitle == null)
			webPageTitle = "";

		String result = "";

		if (globalId == 0) {
			String encodeReferrer = URLEncoder.encode(referrer);
			String encodeTitle = URLEncoder.encode(pageTitle);
			String encodePageName = URLEncoder.encode(pageName);
			String encodeURL = URLEncoder.encode(url);
			String encodeTopPageUrl = URLEncoder.encode(topPageUrl);
			String encodeWebPageTitle = URLEncoder.encode(webPageTitle);

			String tempToken = "";
			// If the token lookup fails, the request goes out with an empty curToken.
			try {
				tempToken = ContentHelper.lookup(stat.activity
						.getDataAccess(), "SettingCmfuToken", "");
			} catch (Exception e) {
			}

			StringBuffer buffer = new StringBuffer();
			buffer.append("opName=AddGlobalUser&clientColorDepth=32");
			buffer.append("&");
			buffer.append("clientScreenWidth=" + stat.activity.app.screenWidth);
			buffer.append("&");
			buffer.append("clientScreenHeight="
					+ stat.activity.app.screenHeight);
			buffer.append("&");
			buffer.append("flashVersion=" + stat.activity.app.flashVersion);
			buffer.append("&");
			buffer.append("referrer=" + encodeReferrer);
			buffer.append("&");
			buffer.append("pageTitle=" + encodeTitle);
			buffer.append("&");
			if (stat.activity.app.isFullSingleVersion()) {
				buffer.append("host=ReaderAndroidFullSingle.reader.example");
			} else {
				buffer.append("host=ReaderAndroid.reader.example");
			}
			buffer.append("&");
			buffer.append("pagePathName=" + encodePageName);
			buffer.append("&");
			buffer.append("pageQueryString=" + encodeWebPageTitle);
			buffer.append("&");
			buffer.append("pageUrl=" + encodeURL);
			buffer.append("&");
			buffer.append("topPageUrl=" + encodeTopPageUrl);
			buffer.append("&");
			buffer.append("isErrorPage=" + 0);
			buffer.append("&");
			buffer.append("curToken=" + tempToken);
			result = stat.sendRequest(buffer.toString());
			if (result != null) {
				try {
					// The "value" field is split on bars, and a first part of "0" means success.
					// For example, "0|123|456" sets and saves global ID 123 and sets session 456.
					// Any other first part, or fewer than two parts, leaves globalId at 0, so the
					// next call registers again.
					JSONObject object = new JSONObject(result);
					String value = object.getString("value");
					// The bar is escaped because split takes a regex.
					String[] arr = value.split("\\|");
					if (arr.length > 1) {
						if (arr[0].equalsIgnoreCase("0")) {
							globalId = Long.valueOf(arr[1]);
							ContentHelper.store(stat.activity.getDataAccess(),
									"SettingUedasGlobalId", String
											.valueOf(globalId));
							if (arr.length > 2) {
								sessionId = Long.valueOf(arr[2]);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (calendar.getTime().compareTo(dtLast) > 0) {
			String encodeReferrer = URLEncoder.encode(referrer);
			String encodeTitle = URLEncoder.encode(pageTitle);
			String encodePageName = URLEncoder.encode(pageName);
			String encodeURL = URLEncoder.encode(url);
			String encodeTopPageUrl = URLEncoder.encode(topPageUrl);
			String encodeWebPageTitle = URLEncoder.encode(webPageTitle);

			String tempToken = "";
			try {
				tempToken = ContentHelper.lookup(stat.activity
						.getDataAccess(), "SettingCmfuToken", "");
			} catch (Exception e) {
			}

			StringBuffer buffer = new StringBuffer();
			buffer.append("opName=AddDailyUser&clientColorDepth=32");
			buffer.append("&");
			buffer.append("globalId=" + globalId);
			buffer.append("&");
			buffer.append("clientScreenWidth=" + stat.activity.app.screenWidth);
			buffer.append("&");
			buffer.append("clientScreenHeight="
					+ stat.activity.app.screenHeight);
			buffer.append("&");
			buffer.append("flashVersion=" + stat.activity.app.flashVersion);
			buffer.append("&");
			buffer.append("referrer=" + encodeReferrer);
			buffer.append("&");
			buffer.append("pageTitle=" + encodeTitle);
			buffer.append("&");
			if (stat.activity.app.isFullSingleVersion()) {
				buffer.append("host=ReaderAndroidFullSingle.reader.example");
			} else {
				buffer.append("host=ReaderAndroid.reader.example");
			}
			buffer.append("&");
			buffer.append("pagePathName=" + encodePageName);
			buffer.append("&");
			buffer.append("pageQueryString=" + encodeWebPageTitle);
			buffer.append("&");
			buffer.append("pageUrl=" + encodeURL);
			buffer.append("&");
			buffer.append("topPageUrl=" + encodeTopPageUrl);
			buffer.append("&");
			buffer.append("isErrorPage=" + 0);
			buffer.append("&");
			buffer.append("curToken=" + tempToken);
			result = stat.sendRequest(buffer.toString());
			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					String value = object.getString("value");
					String[] arr = value.split("\\|");
					if (arr.length > 1) {
						if (arr[0].equalsIgnoreCase("0")) {
							sessionId = Long.valueOf(arr[1]);
							lastTime = System.currentTimeMillis();
							ContentHelper.store(stat.activity.getDataAccess(),
									"SettingUedasLastTime", String
											.valueOf(lastTime));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (sessionId == 0) {
			String encodeReferrer = URLEncoder.encode(referrer);
			String encodeTitle = URLEncoder.encode(pageTitle);
			String encodePageName = URLEncoder.encode(pageName);
			String encodeURL = URLEncoder.encode(url);
			String encodeTopPageUrl = URLEncoder.encode(topPageUrl);
			String encodeWebPageTitle = URLEncoder.encode(webPageTitle);

			String tempToken = "";
			try {
				tempToken = ContentHelper.lookup(stat.activity
						.getDataAccess(), "SettingCmfuToken", "");
			} catch (Exception e) {
			}

			StringBuffer buffer = new StringBuffer();
			buffer.append("opName=AddSessionUser");
			buffer.append("&");
			buffer.append("globalId=" + globalId);
			buffer.append("&");
			buffer.append("referrer=" + encodeReferrer);
			buffer.append("&");
			buffer.append("pageTitle=" + encodeTitle);
			buffer.append("&");
			if (stat.activity.app.isFullSingleVersion()) {
				buffer.append("host=ReaderAndroidFullSingle.reader.example");
			} else {
				buffer.append("host=ReaderAndroid.reader.example");
			}
			buffer.append("&");
			buffer.append("pagePathName=" + encodePageName);
			buffer.append("&");
			buffer.append("pageQueryString=" + encodeWebPageTitle);
			buffer.append("&");
			buffer.append("pageUrl=" + encodeURL);
			buffer.append("&");
			buffer.append("topPageUrl=" + encodeTopPageUrl);
			buffer.append("&");
			buffer.append("isErrorPage=" + 0);
			buffer.append("&");
			buffer.append("curToken=" + tempToken);
			result = stat.sendRequest(buffer.toString());
			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					String value = object.getString("value");
					String[] arr = value.split("\\|");
					if (arr.length > 1) {
						if (arr[0].equalsIgnoreCase("0")) {
							sessionId = Long.valueOf(arr[1]);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			String encodeReferrer = URLEncoder.encode(referrer);
			String encodeTitle = URLEncoder.encode(pageTitle);
			String encodePageName = URLEncoder.encode(pageName);
			String encodeURL = URLEncoder.encode(url);
			String encodeTopPageUrl = URLEncoder.encode(topPageUrl);
			String encodeWebPageTitle = URLEncoder.encode(webPageTitle);

			String tempToken = "";
			try {
				tempToken = ContentHelper.lookup(stat.activity
						.getDataAccess(), "SettingCmfuToken", "");
			} catch (Exception e) {
			}

			StringBuffer buffer = new StringBuffer();
			buffer.append("opName=LogCmfuPV");
			buffer.append("&");
			buffer.append("globalId=" + globalId);
			buffer.append("&");
			buffer.append("sessionId=" + sessionId);
			buffer.append("&");
			buffer.append("referrer=" + encodeReferrer);
			buffer.append("&");
			buffer.append("pageTitle=" + encodeTitle);
			buffer.append("&");
			if (stat.activity.app.isFullSingleVersion()) {
				buffer.append("host=ReaderAndroidFullSingle.reader.example");
			} else {
				buffer.append("host=ReaderAndroid.reader.example");
			}
			buffer.append("&");
			buffer.append("pagePathName=" + encodePageName);
			buffer.append("&");
			buffer.append("pageQueryString=" + encodeWebPageTitle);
			buffer.append("&");
			buffer.append("pageUrl=" + encodeURL);
			buffer.append("&");
			buffer.append("topPageUrl=" + encodeTopPageUrl);
			buffer.append("&");
			buffer.append("isErrorPage=" + 0);
			buffer.append("&");
			buffer.append("curToken=" + tempToken);
			// The reply is not read, so a failed page-view log changes no state.
			stat.sendRequest(buffer.toString());
		}
	}

}
