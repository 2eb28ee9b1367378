/*
 * Small helpers over SharedPreferences and the cached token: long values read from, and the
 * current time written to, the "recommend_pref" file; the wifi-only setting read from
 * "recommend_settings_prefs"; and the token encrypted and encoded by CryptoUtil.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import com.quararex.recommend.config.RecommendCache;

import java.io.UnsupportedEncodingException;

public final class RecommendPrefs {
	
	
	public static long getLong(Context context, String prefKey) {
		// A null context, a null key and a key never written all give 0; RecommendCache.setContext
		// treats 0 as the first call.
		return (context == null || prefKey == null) ? 0 : (context == null || prefKey == null ? Long.valueOf(0) :
			Long.valueOf(context.getSharedPreferences("recommend_pref", Context.MODE_PRIVATE).getLong(prefKey, 0))).longValue();
	}
	
	/**
	 * check if user's option wifi only download is checked. 
	 * @return
	 */
	public static boolean isWifiDownloadOnly() {
		Context context = RecommendCache.getInstance().getContext();
		if (context == null) return false;
		// Only a stored 1 counts as checked; a missing key or any other value gives false.
		return (context == null ? Integer.valueOf(0) : context.getSharedPreferences("recommend_settings_prefs", Context.MODE_PRIVATE).getInt("b_wifi_download", 0)) 
				== 1 ? true : false;
	}
	
	
	/** 
	 * get encrypted and encoded token, or an empty string
	 */
	public static String getEncryptedToken() {
		String temp = "";
		String sdkVersion = RecommendCache.getInstance().token;
		// An empty token skips encryption, so the method returns ""; an encoding failure also
		// leaves "" after printing the stack trace.
		if (!"".equals(sdkVersion)) {
			try {
				temp = CryptoUtil.encodeToString(
						CryptoUtil.encrypt("ENCRYPTION_KEY_PLACEHOLDER".getBytes("utf-8"), sdkVersion.getBytes("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}
	
	public static void putCurrentTime(Context context, String prefKey) {
		if (context == null || prefKey == null) return;
		Long prefValue = System.currentTimeMillis();
		if (context != null && prefKey != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences("recommend_pref", Context.MODE_PRIVATE).edit();
			if(prefValue == null){
				editor.remove(prefKey);
			} else {
				editor.putLong(prefKey, prefValue.longValue());
			}
			// commit writes synchronously, so a getLong right after this sees the new time.
			editor.commit();
		}
	}
}
