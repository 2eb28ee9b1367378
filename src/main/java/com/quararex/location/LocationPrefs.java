/*
 * Keeps one process-wide set of settings in the private SharedPreferences file "Location". Two
 * switches, an interval and an hour window are loaded once at construction and written through by
 * each setter. App credentials are stored by saveAppInfo and read back by loadAppInfo. Getters
 * return the in-memory copies, so values written to the file by other means are not seen by them.
 */
package com.quararex.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.quararex.location.log.LogUtils;
import com.quararex.location.log.StackTraceHelper;

/**
 * 配置属性单例
 *
 */
public final class LocationPrefs {
	private Context context;
	private SharedPreferences prefs;
	/**
	 * One editor is kept for the object's whole life; each setter adds a value to it and commits
	 * synchronously.
	 */
	private SharedPreferences.Editor editor;
	public String appKey;
	public String appSecret;
	public String appChannel;
	private String appName = "";
	private boolean pre1Enabled;
	private boolean pre5Enabled;
	private long pre2Interval;
	private int pre3Start;
	private int pre4End;
	

	private static LocationPrefs instance = null;
	
	/**
	 * 根据context设置prefs对象
	 * @param context
	 * @return
	 */
	public static synchronized LocationPrefs getInstance(Context context){
		// Only the first call's context is kept, and later calls return that same instance
		// whatever context they pass. synchronized keeps two threads from building two instances.
		if(instance == null){
			instance = new LocationPrefs(context);
		}
		return instance;
		
	}
	
	private LocationPrefs(Context context){
		this.context = context;
		// Building the instance also hands the context to LogUtils, as a side effect.
		LogUtils.context = context;
		prefs = this.context.getSharedPreferences("Location",Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.commit();
		
		// Defaults apply only while a key is absent: both switches on, interval 30*60*1000 =
		// 1,800,000, and window hours 7 to 22.
		pre5Enabled = prefs.getBoolean("PRE_5", true);
		pre1Enabled = prefs.getBoolean("PRE_1", true);
		pre2Interval = prefs.getLong("PRE_2", 30 * 60 * 1000);
		pre3Start = prefs.getInt("PRE_3", 7);
		pre4End = prefs.getInt("PRE_4", 22);
	}
	
	/**
	 * @return appName
	 */
	public final String getAppName(){
		return appName;
	}
	
	/**
	 * 清楚配置信息
	 */
	public final void clearPrefs(){ 
		 if (context != null)
	     {
	       SharedPreferences localSharedPreferences = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
	       // Only the file is cleared. Fields already loaded keep their values until a setter
	       // changes them.
	       localSharedPreferences.edit().clear().commit();
	     }	
	}
	
	/**
	 * 获取时间间隔
	 * @return pre2Interval
	 */
	public final long getPre2Interval(){
		return pre2Interval;
	}
	
	/**
	 * 判断当前时间是否在配置时间之内
	 * @return boolean 在配置时间内则返回true
	 */
	
	public final boolean isInSdkTimeWindow(){
		int current = Integer.valueOf(StackTraceHelper.getCurrentHour());
		LogUtils.logWarning("SdkConfig", "current :"+current+" start :"+pre3Start+"end :"+pre4End);
	    // Both bounds are inclusive: with 7 and 22, hours 7 and 22 pass while 6 and 23 fail. Equal
	    // bounds always fail. A window crossing midnight, such as 22 to 7, also always fails,
	    // because no hour is both at least 22 and at most 7.
	    if (current < pre3Start || current > pre4End || pre3Start==pre4End) {
	      return false;
	    } else {
	      return true;
	    }
	}
	
	/**
	 * 加载app信息
	 * @return boolean
	 */
	public final boolean loadAppInfo(){
		boolean flag = false;
		if (context != null)
		{
			SharedPreferences localSharedPreferences = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
			flag = localSharedPreferences.getBoolean("location_app_state", false);
			// Credentials are read only after saveAppInfo has stored the state flag. Otherwise the
			// fields keep their current values and false is returned.
			if (flag == true)
			{
				this.appName = localSharedPreferences.getString("location_app_name", null);
				this.appKey = localSharedPreferences.getString("location_app_key", null);
				this.appSecret = localSharedPreferences.getString("location_app_secret", null);
				this.appChannel = localSharedPreferences.getString("location_app_channel", null);
			}
		}
		return flag;
	}
	
	/**
	 * 设置结束时间
	 * @param end
	 */
	public final void setPre4End(int end){
		this.pre4End = end;
		editor.putInt("PRE_4", end).commit();
	}
	
	/**
	 * 设置开关，并把信息提交到存储介质
	 * @param enable
	 */
	public final void setPre5Enabled(boolean enable){
		pre5Enabled = enable;
		editor.putBoolean("PRE_5", enable).commit();
	}
	
	/**
	 * 开关是否开启
	 * @return boolean
	 */
	public final boolean isPre5Enabled(){
		return pre5Enabled;
	}

	/**
	 * 设置开始时间
	 * @param start
	 */
	public final void setPre3Start(int start){
		this.pre3Start = start;
		editor.putInt("PRE_3", start).commit();
	}
	
	/**
	 * 设置时间间隔
	 * @param interval
	 */
	public final void setPre2Interval(long interval){
		this.pre2Interval = interval;
		editor.putLong("PRE_2", interval).commit();
	}
	
	/**
	 * 设置appName
	 * @param appName
	 */
	public final void setAppName(String appName) {
		// The name is not written to the file here; saveAppInfo persists it together with the key,
		// secret and channel.
		this.appName = appName;
	}

	/**
	 * 设置开关，提交到存储介质
	 * @param enable
	 */
	public final void setPre1Enabled(boolean enable){
		pre1Enabled = enable;
		editor.putBoolean("PRE_1", enable).commit();
	}
	
	/**
	 * 开关是否开启
	 * @return
	 */
	public final boolean isPre1Enabled(){
		return pre1Enabled;
	}
	
	/**
	 * 保存app信息
	 */
	public final void saveAppInfo(){
		// Any exception while saving is swallowed, so the caller gets no signal when nothing was
		// stored.
		try
		{
			if (context != null)
			{
				SharedPreferences.Editor localEditor = context.getSharedPreferences("Location", Context.MODE_PRIVATE).edit();
				localEditor.putString("location_app_name", appName);
				localEditor.putString("location_app_key", appKey);
				localEditor.putString("location_app_secret", appSecret);
				localEditor.putString("location_app_channel", appChannel);
				// Marks the stored credentials as present, so loadAppInfo will read them.
				localEditor.putBoolean("location_app_state", true);
				localEditor.commit();
			}
		}
		catch (Exception localException)
		{
		}
	}
	
}
