package com.quararex.recommend.api;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.AppCacheStore;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.AppInfo;
import com.quararex.recommend.AppInfoList;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.StatReporter;
import com.quararex.recommend.ui.HtmlAppListActivity;
import com.quararex.recommend.NetworkUtil;
import com.quararex.recommend.DialogUtil;
import com.quararex.recommend.util.permission.PermissionChecker;
import com.quararex.recommend.PreferenceUtil;

public class RecommendAPI {

    public static final int MAIN_TOP = 0;
    public static final int MAIN_BUTTOM = 1;
    public static final int SETTING = 2;

    public static boolean bInit = false;

    public static boolean bCurrentHTML5 = false;
    public static boolean bLastIsHTML5 = false;
    public static boolean bNeedUpdate = false;

    /**
     * Returns true only when all three activities are declared and all five permissions are
     * granted. It shows a message for the first missing item only. A null activity returns false
     * with no message.
     */
    public static boolean check(Activity activity) {
        if (activity != null) {
            if (!PermissionChecker.isComponentDeclared(activity, "com.quararex.recommend.ui.HtmlAppListActivity")) {
                DialogUtil.showMessage(activity, "com.quararex.recommend.ui.HtmlAppListActivity not exist, please add first");
            } else if (!PermissionChecker.isComponentDeclared(activity, "com.quararex.recommend.ui.HtmlAppDetailActivity")) {
                DialogUtil.showMessage(activity, "com.quararex.recommend.ui.HtmlAppDetailActivity not exist, please add first");
            } else if (!PermissionChecker.isComponentDeclared(activity, "com.quararex.recommend.ui.DownloadApkActivity")) {
                DialogUtil.showMessage(activity, "com.quararex.recommend.ui.DownloadApkActivity not exist, please add first");
            } else if (!PermissionChecker.hasPermission(activity, "android.permission.INTERNET")) {
                DialogUtil.showMessage(activity, "android.permission.INTERNET permission not allow, please add first");
            } else if (!PermissionChecker.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                DialogUtil.showMessage(activity, "android.permission.WRITE_EXTERNAL_STORAGE permission not allow, please add first");
            } else if (!PermissionChecker.hasPermission(activity, "android.permission.READ_PHONE_STATE")) {
                DialogUtil.showMessage(activity, "android.permission.READ_PHONE_STATE permission not allow, please add first");
            } else if (!PermissionChecker.hasPermission(activity, "android.permission.ACCESS_WIFI_STATE")) {
                DialogUtil.showMessage(activity, "android.permission.ACCESS_WIFI_STATE permission not allow, please add first");
            } else if (!PermissionChecker.hasPermission(activity, "android.permission.ACCESS_NETWORK_STATE")) {
                DialogUtil.showMessage(activity, "android.permission.ACCESS_NETWORK_STATE permission not allow, please add first");
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * reset() runs first. Then the notification of each non-null download task still reachable
     * from the config is cancelled.
     */
    public static void close() {
        RecommendCache.getInstance().reset();
        // clear notifications
        DownloadManager downloadManager = RecommendCache.getInstance().downloadManager;
        if (downloadManager != null) {
            Context context = RecommendCache.getInstance().getContext();
            if (context != null) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    for (int i = 0; i < downloadManager.size(); i++) {
                        DownloadTask2 dw = downloadManager.getTask(i);
                        if (dw != null) {
                            notificationManager.cancel(dw.notificationId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts cached apps whose install status is 0, 1 or 2, plus apps with any other status that
     * are flagged needsUpdate. Entries without a package name are skipped. Returns 0 when the
     * cache database cannot be opened or holds no list.
     */
    public static int getUpdateCount(Context context) {
        int update = 0;
        // get from db and check status
        AppCacheStore appCacheStore = null;
        try {
            appCacheStore = new AppCacheStore(context);
        } catch (SQLiteException e) {
            return update;
        }
        try {
        AppInfoList appInfoList = appCacheStore.getAppInfoList();
        if (appInfoList != null) {
            int size = appInfoList.size();
            for (int i = 0; i < size; i++) {
                AppInfo appInfo = appInfoList.get(i);
                if (appInfo != null && appInfo.packageName != null) {
                    int status = AppRecommendManager.getAppInstallStatus(context, appInfo.packageName, appInfo.versionCode);
                    if (status != 2 && status != 1 && status != 0) {
                        if (appInfo.needsUpdate) {
                            update++;
                        }
                    } else {
                        update++;
                    }
                }
            }
        }
        } finally {
            appCacheStore.close();
        }

        return update;
    }

    /**
     * Runs once: after a successful call, later calls return true without reading the new ids.
     * Unlike RecommendLauncher.start(), a whitespace-only AppId passes here because
     * TextUtils.isEmpty does not trim. A call rejected for ChannelId still leaves AppId set.
     */
    public static boolean init(Context context, String AppId, String ChannelId){
        if (bInit) {
            return true;
        }

        if (TextUtils.isEmpty(AppId)) {
            DialogUtil.showMessage(context, "AppId must be seted");
            return false;
        }
        RecommendCache.getInstance().appId = AppId;

        if (ChannelId == null || ChannelId.trim().equalsIgnoreCase("")) {
            DialogUtil.showMessage(context, "ChannelId must be seted");
            return false;
        }
        RecommendCache.getInstance().channel = ChannelId;

        // network
        NetworkUtil.getInstance().init();

        AppRecommendManager.getInstance().startAppStatusTimer(context);

        // bInit is set before the SDK version is read. A non-numeric version falls back to 0, and
        // the method returns true either way.
        bInit = true;
        Integer sdk = 0;
        try{
        	sdk = Integer.parseInt(String.valueOf(android.os.Build.VERSION.SDK_INT));
        }catch(NumberFormatException e){
        	sdk = 0;
        }
    	if(sdk>7){
    		return true;
    	}else{
    		return true;
    	}
    }

    /**
     * Requires a prior successful init(). SDK version 7 or lower opens the native list and turns
     * html5Enabled off. Anything higher opens the HTML list with html5Enabled on.
     */
    public static boolean openRecommendActivity(Activity activity) {
        if (!bInit) {
            DialogUtil.showMessage(activity, "init failed");
            return false;
        }
        Integer sdk = 0;
        sdk = Integer.parseInt(String.valueOf(android.os.Build.VERSION.SDK_INT));
        if(sdk==null) sdk = 0;
        if(sdk<=7){
        	Log.d("Rmd2.3h", "android SDK is too lower, non-html to show");
        	RecommendCache.getInstance().html5Enabled = false;
        	com.quararex.recommend.StatReporter.record("into_orginal_listActivity");
        	Intent intent = null;
    		intent = new Intent();
    		intent.setClass(activity, HtmlAppListActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		activity.startActivity(intent);
    		return true;
        }
        RecommendCache.getInstance().html5Enabled = true;
        com.quararex.recommend.StatReporter.record("into_html_listActivity");
        activity.startActivity(new Intent(activity, HtmlAppListActivity.class));
        return true;
    }

    /**
     * Same version split as openRecommendActivity, but html5Enabled is left untouched. Both
     * intents carry FLAG_ACTIVITY_NEW_TASK because Android requires it when starting an activity
     * from a non-Activity context such as a service.
     */
    public static boolean openRecommendActivityFromService(Context context) {
        if (!bInit) {
            DialogUtil.showMessage(context, "init failed");
            return false;
        }
        Integer sdk = 0;
        sdk = Integer.parseInt(String.valueOf(android.os.Build.VERSION.SDK_INT));
        if(sdk==null) sdk = 0;
        if(sdk<=7){
        	Log.d("Rmd2.3h", "android SDK is too lower, non-html to show");
        	com.quararex.recommend.StatReporter.record("into_orginal_listActivity");
        	Intent intent = null;
            intent = new Intent();
    		intent.setClass(context, HtmlAppListActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(intent);
    		return true;
        }
        com.quararex.recommend.StatReporter.record("into_html_listActivity");
    	Log.d("Rmd2.3h", "Current view is html5");
    	Intent intent2 = null;
        intent2 = new Intent();
		intent2.setClass(context,HtmlAppListActivity.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent2);
		return true;
    }

    /**
     * The boolean from RecommendLauncher.start() is dropped, so a rejected AppId or ChannelId
     * shows up only in the log.
     */
    public static void startService(Context context, String AppId, String ChannelId){
        com.quararex.recommend.api.RecommendLauncher.start(context, AppId, ChannelId);
    }

    /**
     * context is unused because stop works only on static state.
     */
    public static void stopService(Context context){
    	com.quararex.recommend.api.RecommendLauncher.stop();
    }


    public static void onCrash() {
        StatReporter.record("crash");
    }

    /**
     * Stored under key from_pos in the recommend_stat_prefs preferences.
     */
    public static void setFromPos(Context context, int from) {
        PreferenceUtil.putInt(context, "recommend_stat_prefs",
                "from_pos", from);
    }
    /**
     * null is stored as an empty string, so these setters never put null into the config.
     */
    public static void setSdid(String sdid){
	   if(sdid ==null) sdid = "";
	   RecommendCache.getInstance().sdid = sdid;
	}
	public static void setPhoneNum(String phoneNum){
	   if(phoneNum ==null) phoneNum = "";
	   RecommendCache.getInstance().phoneNum = phoneNum;
	}
}
