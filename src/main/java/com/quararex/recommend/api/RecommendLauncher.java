package com.quararex.recommend.api;


import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.services.AlarmScheduler;
import com.quararex.recommend.util.permission.PermissionChecker;

public final class RecommendLauncher {
	
	/**
	 * Delays in milliseconds: 24*3600*1000 = 86,400,000 (24 h) for tasks 0, 1 and 3, and
	 * 6*3600*1000 = 21,600,000 (6 h) for task 2, so thirdTask is the first to run.
	 */
	private final static long fourthDelay=24*3600*1000;
	private final static long firstDelay=24*3600*1000;
	private final static long secondDelay=24*3600*1000;
	private final static long thirdDelay=6*3600*1000;
	
	static Handler handler = new RecommendHandler();
	/**
	 * stop() removes only the tasks currently held in these fields, and each start() replaces all
	 * four.
	 */
	public static RecommendTask fourthTask= null;
	public static RecommendTask firstTask= null;
	public static RecommendTask secondTask= null;
	public static RecommendTask thirdTask= null;
	public static AlarmScheduler alarmScheduler = null;
	
	/**
	 * GeoApi.stop() runs even when start() skipped GeoApi.start() for lack of the fine-location
	 * permission.
	 */
	public static void stop(){
		Log.d("Rmd2.3h", "recommend-----stopService-----");
		
		handler.removeCallbacks(fourthTask);
		handler.removeCallbacks(firstTask);
		handler.removeCallbacks(secondTask);
		handler.removeCallbacks(thirdTask);
		if(alarmScheduler != null){
			alarmScheduler.cancel();
		}
		com.quararex.location.GeoApi.stop();
	}
	
	public static boolean start(Context context, String AppId, String ChannelId) {
		Log.d("Rmd2.3h", "recommend-----startService-----");
		
		if(AppId == null||AppId.trim().equalsIgnoreCase("")){
			Log.d("Rmd2.3h", "AppId must be seted");
			return false;
		}
		// AppId is stored before ChannelId is checked, so a call rejected for ChannelId still
		// leaves the new AppId in RecommendCache.
		RecommendCache.getInstance().appId = AppId;
		if(ChannelId == null||ChannelId.trim().equalsIgnoreCase("")){
			Log.d("Rmd2.3h", "ChannelId must be seted");
			return false;
		}
		RecommendCache.getInstance().channel = ChannelId;
		// network
		com.quararex.recommend.NetworkUtil.getInstance().init();
		
		// start timer to get applist always
		com.quararex.recommend.AppRecommendManager.getInstance().startAppListTimer(context);
		
		firstTask=new RecommendTask(context, 0,firstDelay);
    	secondTask=new RecommendTask(context, 1,secondDelay);
    	thirdTask=new RecommendTask(context, 2,thirdDelay);
    	fourthTask=new RecommendTask(context, 3,fourthDelay);
		
		handler.postDelayed(firstTask, firstDelay);
        handler.postDelayed(secondTask, secondDelay);
        handler.postDelayed(thirdTask, thirdDelay);
        handler.postDelayed(fourthTask, fourthDelay);
        
        
		if(PermissionChecker.hasPermission(context,android.Manifest.permission.ACCESS_FINE_LOCATION)){
			com.quararex.location.GeoApi.start(context, "SNRecommend","YOUR_GEO_APP_KEY", "YOUR_GEO_APP_SECRET",
					"0");
		}
		// The scheduler is built once, with the first caller's context, and reused on every later
		// start.
		if(alarmScheduler == null){
	         alarmScheduler = new AlarmScheduler(context,
	        		 com.quararex.recommend.services.OnAlarmReceiver.class);
		}
		alarmScheduler.start();
		return true;
	}
}
