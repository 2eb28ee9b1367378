/*
 * Runs the timed network work of an app recommendation module and tracks the install state of the
 * apps it recommends. Static checks compare a stored timestamp against a fixed interval (6 hours,
 * 1 day or 1 week). When the data is stale they hand an upload or fetch task to HttpSender.
 * Install state comes from PackageManager plus a download record held in RecommendCache. It is
 * saved through AppCacheStore and pushed to any open HTML list or detail page by running a
 * JavaScript call in its WebView. One instance owns two Handlers and the runnables its timer
 * methods post, and static getters let those runnables reach the handlers.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.quararex.recommend.AppCacheStore;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.AppInfo;
import com.quararex.recommend.AppInfoList;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.ApkInstallLauncher;
import com.quararex.recommend.RecommendPrefs;
import com.quararex.recommend.RequestParams;
import com.quararex.recommend.HttpSender;
import com.quararex.recommend.RecommendItem;
import com.quararex.recommend.StatReporter;
import com.quararex.recommend.upload.FileCache;
import com.quararex.recommend.ActionLogUploadTask;
import com.quararex.recommend.AppInfoUploadTask;
import com.quararex.recommend.AppListUploadTask;
import com.quararex.recommend.AppNameListTask;
import com.quararex.recommend.AppNameUploadTask;
import com.quararex.recommend.AppStatusReportTask;
import com.quararex.recommend.FileUtil;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Final class with a private constructor, so getInstance is the only way to reach the
 * instance-side timers.
 */
public final class AppRecommendManager
{
  /**
   * Created eagerly when the class loads, so the no-argument Handlers below bind to that thread's
   * Looper, and that thread must have one.
   */
  private static AppRecommendManager instance = new AppRecommendManager();
  private Handler actionHandler = new Handler();
  
  private Runnable actionLogTask;
  private FileCache fileCache = FileCache.getInstance();
  private Runnable periodicTask;
  private Handler periodicHandler = new Handler();
  
  /**
   * Posted on actionHandler after 400 ms by both startAppListTimer and startAppStatusTimer.
   */
  private Runnable delayedRefreshTask = new DelayedRefreshTask(this);
 
  private AppRecommendManager()
  {
    // Each runnable gets this instance so it can reach the handlers and tasks through the
    // package-private static getters.
    this.periodicTask = new RecommendScheduler(this);
    this.actionLogTask = new RecommendRefreshTask(this);
  }
  
  static Runnable getPeriodicTask(AppRecommendManager paramAppRecommendManager)
  {
    return paramAppRecommendManager.periodicTask;
  }
  
  /**
   * Compares each stored app's recorded status with its live install state and reports
   * transitions. For example, a stored status of 1 with a live result of 4 records install_success
   * and sends status "install".
   */
  public static void reportAppStatusChanges()
  {
    Context localContext = RecommendCache.getInstance().getContext();
    if (localContext == null)
      return;
    AppInfoList localAppInfoList = RecommendCache.getInstance().appInfoList;
    if (localAppInfoList == null)
      return;
    
    Iterator localIterator = localAppInfoList.getList().iterator();
    while (localIterator.hasNext())
    {
      AppInfo localAppInfo = (AppInfo)localIterator.next();
      // Null entries are skipped, and every other entry gets updateStatus at the end, so the next
      // pass compares against the refreshed state.
      if (localAppInfo != null)
      {
        int i = getAppInstallStatus(localContext, localAppInfo.packageName, localAppInfo.versionCode);
        AppStatusReportTask localAppStatusReportTask = new AppStatusReportTask(localContext);
        Bundle localBundle = RequestParams.toBundle(localAppInfo, true);
        // Live state 3 means not installed, so an app last seen as installed (4) or with an update
        // pending (2) is reported as uninstalled.
        if ((i == 3) && ((localAppInfo.status == 4) || (localAppInfo.status == 2)))
        {
          StatReporter.record("uninstall_success", localAppInfo.packageName);
          reportAppStatus(localAppInfo);
          if (localBundle != null)
          {
            localBundle.putString("status", "uninstall");
            HttpSender.send(localAppStatusReportTask, localBundle, false);
          }
        }
        else if ((i == 4) && (localAppInfo.status == 1))
        {
          StatReporter.record("install_success", localAppInfo.packageName);
          reportAppStatus(localAppInfo);
          if (localBundle != null)
          {
            localBundle.putString("status", "install");
            HttpSender.send(localAppStatusReportTask, localBundle, false);
          }
        }  
        else if((i == 4) && ((localAppInfo.status == 2) || (localAppInfo.status == 0))) {
        	
        	StatReporter.record("install_success", localAppInfo.packageName);
            reportAppStatus(localAppInfo);
            if (localBundle != null)
            {
              localBundle.putString("status", "update_install");
              HttpSender.send(localAppStatusReportTask, localBundle, false);
            }
        	
        }
        localAppInfo.updateStatus(localContext);
      }
    }
    
  }
  
  /**
   * 21600000 ms is 6 hours. It returns true whenever the interval has passed, even if buildData
   * yields null and nothing is sent.
   */
  public static boolean uploadActionLogIfNeeded(Context paramContext, RecommendItem paramRecommendItem)
  {
    if (paramContext == null)
      return false;
    long l = RecommendPrefs.getLong(paramContext, "l_time_uploadactionlog");
    long l1 = System.currentTimeMillis() - l;
    if (l1 >= 21600000L)
    {
      Log.d("Rmd2.3h", "ActionLog is outofdate , Distance is " + l1);
      ActionLogUploadTask actionLogUploadTask = new ActionLogUploadTask(paramContext, paramRecommendItem);
      byte[] arrayOfByte = actionLogUploadTask.buildData();
      if (arrayOfByte != null)
      {
        actionLogUploadTask.setBytes(arrayOfByte);
        HttpSender.send(actionLogUploadTask, null, true);
        return true;
      }
      Log.d("Rmd2.3h", "UploadActionLogTask data is null");
      return true;
    }
    
    Log.d("Rmd2.3h", "ActionLog is not outofdate, Distance is " + l1);
    return false;
  }
  
  static Handler getActionHandler(AppRecommendManager paramAppRecommendManager)
  {
    return paramAppRecommendManager.actionHandler;
  }
  
  /**
   * Sends the app list request unconditionally, with no interval check.
   */
  public static boolean queueAppListUpload(Context paramContext, RecommendItem paramRecommendItem)
  {
    HttpSender.send(new AppListUploadTask(paramContext, paramRecommendItem), RequestParams.getBaseParams(paramContext), true);
    return true;
  }
  
  static Handler getPeriodicHandler(AppRecommendManager paramAppRecommendManager)
  {
    return paramAppRecommendManager.periodicHandler;
  }
  
  /**
   * The last upload time is read as a decimal string. A missing or empty value leaves it at 0, and
   * an unparsable value returns false without uploading.
   */
  public static boolean uploadAppInfoIfNeeded(Context paramContext, RecommendItem paramRecommendItem)
  {
    if (paramContext == null)
      return false;
    
    long l1 = 0;
    String str = ApkInstallLauncher.getString("tj.rc");
    if ((str != null) && (str.length() > 0))
    {
      try
      {
        long l2 = Long.valueOf(str).longValue();
        l1 = l2;
        Log.d("Rmd2.3h", "last upload app info time: " + l1);
      }
      catch (NumberFormatException localNumberFormatException)
      {
        Log.w("Rmd2.3h", localNumberFormatException.toString());
        return false;
      }
    }
    else
    {
      Log.d("Rmd2.3h", "last upload app info time: 0");
    }
    
    // The upload runs only when isOutOfDate returns false for the current time and the parsed
    // value.
    if (!ApkInstallLauncher.isOutOfDate(System.currentTimeMillis(), l1))
    {
      Log.d("Rmd2.3h", "AppInfo is outofdate , begin to upload");
      AppInfoUploadTask uploadAppInfoTask = new AppInfoUploadTask(paramContext, paramRecommendItem);
      byte[] arrayOfByte = uploadAppInfoTask.buildData();
      if (arrayOfByte != null)
      {
        uploadAppInfoTask.setBytes(arrayOfByte);
        HttpSender.send(uploadAppInfoTask, null, true);
        return true;
      }
      Log.d("Rmd2.3h", "UploadAppInfoTask data is null");
      return true;
    }
    return false;
  }
  
  static Runnable getDelayedRefreshTask(AppRecommendManager paramAppRecommendManager)
  {
    return paramAppRecommendManager.delayedRefreshTask;
  }
  
  /**
   * Persists the entry when a store exists, then always refreshes and pushes its status to the web
   * pages.
   */
  public static void saveAppStatus(AppInfo paramAppInfo)
  {
        if (paramAppInfo != null)
        {
          AppCacheStore localAppCacheStore = RecommendCache.getInstance().getAppCacheStore();
          if (localAppCacheStore != null)
              localAppCacheStore.saveAppInfo(paramAppInfo);
          reportAppStatus(paramAppInfo);
        }
  }
  
  /**
   * 86400000 ms is 24 hours. A fresh timestamp still forces a request when the cached list is null
   * or empty, so an empty cache never waits out the interval.
   */
  public static boolean refreshAppListIfNeeded(Context paramContext, RecommendItem paramRecommendItem)
  {
    if (paramContext == null)
      return false;
    
    long l1 = RecommendPrefs.getLong(paramContext, "l_time_getapplist");
    long l2 = System.currentTimeMillis() - l1;
    if (l2 >= 86400000L)
    {
      Log.d("Rmd2.3h", "AppList is outofdate , Distance is " + l2);
      HttpSender.send(new AppListUploadTask(paramContext, paramRecommendItem), RequestParams.getBaseParams(paramContext), true);
          return true;
    }
    
    AppInfoList localAppInfoList = RecommendCache.getInstance().appInfoList;
    if ((localAppInfoList == null) || (localAppInfoList.size() == 0))
    {
      Log.d("Rmd2.3h", "AppList is null , force to request " + l2);
      HttpSender.send(new AppListUploadTask(paramContext, paramRecommendItem), RequestParams.getBaseParams(paramContext), true);
      return true;
    }
    
    Log.d("Rmd2.3h", "AppList is not outofdate, Distance is " + l2);
    return false;
  }
  
  /**
   * True only when a download record exists for this package at exactly this version code, and its
   * file still exists with the recorded modification time, which must be nonzero. For example,
   * record version 12, requested 12, and file time equal to recorded time returns true. A file
   * modified since then returns false.
   */
  private static boolean isPackageCached(String appId, int cacheStamp)
  {
    DownloadTask2 downloadTask = RecommendCache.getInstance().getDownloadTask(appId);
    if ((downloadTask != null) && (downloadTask.versionCode == cacheStamp))
    {
      long lTime1 = downloadTask.lastModified;
      String path = downloadTask.filePath;
      if ((FileUtil.exists(path)) && (FileUtil.lastModified(path) == lTime1))
      {
        if (lTime1 == 0L)
          return false;
        return true;
      }
      return false;
    }
	return false;
  }
  
  // 0: update downloaded, 1: downloaded but not installed, 2: update available, 3: not installed, 4: installed
  public static int getAppInstallStatus(Context paramContext, String paramString, int paramInt)
  {
    // A missing Context or PackageManager is treated as not installed (3). For example, installed
    // version 10 with requested 12 gives 0 if the version-12 download is cached, otherwise 2.
    // Requested 10 or lower gives 4.
    if (paramContext == null)
      return 3;
    PackageManager localPackageManager = paramContext.getPackageManager();
    if (localPackageManager == null)
      return 3;
    
    PackageInfo localPackageInfo = null;
    try
    {
      localPackageInfo = localPackageManager.getPackageInfo(paramString, 0);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      // Not installed: a cached download for this version yields 1. Otherwise localPackageInfo
      // stays null and the check at the end returns 3.
      if (isPackageCached(paramString, paramInt))
        return 1;
    }
    
    if (localPackageInfo != null)
    {
      if (paramInt > localPackageInfo.versionCode)
      {
        if (isPackageCached(paramString, paramInt))
          return 0;
        return 2;
      }
      return 4;
    }
    
    if (isPackageCached(paramString, paramInt))
      return 1;
    return 3;
  }
  
  static FileCache getFileCache(AppRecommendManager paramAppRecommendManager)
  {
    return paramAppRecommendManager.fileCache;
  }
  
  public static AppRecommendManager getInstance()
  {
    return instance;
  }

  /**
   * Does nothing for a null Context or a null or empty list. Nothing is saved and onAppListSaved
   * is not called when there is no AppCacheStore.
   */
  public static void saveAppList(Context paramContext, AppInfoList paramAppInfoList)
  {
    if (paramContext == null || paramAppInfoList == null || paramAppInfoList.size() == 0) {

          return;
       }
        // get cached packages name firstly
        Log.d("Rmd2.3h", "begin to saveAppList");   
        AppCacheStore localAppCacheStore = RecommendCache.getInstance().getAppCacheStore();
        if (localAppCacheStore != null)
        {
          ArrayList localArrayList = localAppCacheStore.getPackageNames();
          if ((localArrayList != null) && (localArrayList.size() != 0))
          {
            // Every previously stored package is removed before the new list is written, so the
            // store ends up holding only entries from this list.
            for (int i = 0; i < localArrayList.size(); i++)
            	localAppCacheStore.removePackage((String)localArrayList.get(i));

            for (int i = 0; i < paramAppInfoList.size(); i++)
            {
              AppInfo localAppInfo = paramAppInfoList.get(i);
              if (localAppInfo != null)
              {
                // An entry is marked cached only if its package was not in the old store and its
                // cacheTime is within 14 days (1209600000 ms) of now in either direction. Removing
                // the name afterwards means a later duplicate entry with the same package no
                // longer matches the old list.
                if ((!localArrayList.contains(localAppInfo.packageName)) && (Math.abs(System.currentTimeMillis() - localAppInfo.cacheTime) < 1209600000L))
                	localAppInfo.cached = true;
                else
                	localAppInfo.cached = false;
                localAppCacheStore.saveAppInfo(localAppInfo);
                localArrayList.remove(localAppInfo.packageName);
              }
            }
          }
          else
          {
            // With no previous packages, every entry is stored uncached after its status is
            // refreshed from the device, which the other branch does not do.
            for (int i = 0; i < paramAppInfoList.size(); i++)
            {
              AppInfo localAppInfo = paramAppInfoList.get(i);
              if (localAppInfo != null)
              {
            	localAppInfo.cached = false;
                localAppInfo.updateStatus(paramContext);
                localAppCacheStore.saveAppInfo(localAppInfo);
              }
            }
          }
          
          RecommendCache.getInstance().onAppListSaved(paramAppInfoList);
        }
      }

  /**
   * Refreshes the status from the device, then maps it to the page code: 4 becomes 0, 2 stays 2, 1
   * or 0 become 3, and anything else becomes 1.
   */
  public static void reportAppStatus(AppInfo paramAppInfo)
  {
        if (paramAppInfo != null)
        {
          Context localContext = RecommendCache.getInstance().getContext();
          if (localContext != null)
          {
            paramAppInfo.updateStatus(localContext);
            if (paramAppInfo.status == 4)
              notifyWebAppStatus(paramAppInfo.packageName, 0);
            else if (paramAppInfo.status == 2)
              notifyWebAppStatus(paramAppInfo.packageName, 2);
            else if ((paramAppInfo.status == 1) || (paramAppInfo.status == 0))
              notifyWebAppStatus(paramAppInfo.packageName, 3);
            else
              notifyWebAppStatus(paramAppInfo.packageName, 1);
          }
        }
  }
  
  /**
   * Does nothing unless HTML5 pages are enabled. The same script call goes to both the list page
   * and the detail page, each only if its activity instance and WebView are present.
   */
  private static void notifyWebAppStatus(String appId, int status)
  {
    if (!RecommendCache.getInstance().html5Enabled)
        return;

    String str = "javascript:WebJS.setAppStatus('" + appId + "'," + status + ")";

      if (HtmlAppListActivity.getInstance() != null)
      {
        WebView localWebView1 = HtmlAppListActivity.getInstance().getWebView();
        if (localWebView1 != null)
          localWebView1.loadUrl(str);
      }
     
      if (HtmlAppDetailActivity.getInstance() != null)
      {
        WebView localWebView2 = HtmlAppDetailActivity.getInstance().getWebView();
        if (localWebView2 != null)
          localWebView2.loadUrl(str);
      }    
  }
  
  /**
   * 604800000 ms is 7 days. Unlike the other interval checks, this one has no null-Context guard
   * before reading preferences.
   */
  public static boolean refreshAppNameListIfNeeded(Context paramContext, RecommendItem paramRecommendItem)
  {
    long l1 = RecommendPrefs.getLong(paramContext, "l_time_getappname");
    long l2 = System.currentTimeMillis() - l1;
    if (l2 >= 604800000L)
    {
      Log.d("Rmd2.3h", "AppNameList is outofdate , Distance is " + l2);
      HttpSender.send(new AppNameListTask(paramContext, paramRecommendItem), RequestParams.getBaseParams(paramContext), true);
      return true;
    }
    Log.d("Rmd2.3h", "AppNameList is not outofdate, Distance is " + l2);
    return false;
  }
  
  /**
   * Sends unconditionally, adding a fixed "v" value to the base request parameters.
   */
  public static void uploadVersionInfo(Context paramContext, RecommendItem paramRecommendItem)
  {
    AppNameUploadTask appNameUploadTask = new AppNameUploadTask(paramContext, paramRecommendItem);
    Bundle localBundle = RequestParams.getBaseParams(paramContext);
    localBundle.putString("v", "6.0");
    HttpSender.send(appNameUploadTask, localBundle, true);
  }
  
  /**
   * Both tasks first run after 60 s. postDelayed does not cancel a pending post of the same
   * runnable, so calling these timer methods again queues additional runs.
   */
  public final void startActionLogTimer()
  {
    this.actionHandler.postDelayed(this.actionLogTask, 60000L);
    schedulePeriodicTask();
  }
  
  public final void schedulePeriodicTask()
  {
    this.periodicHandler.postDelayed(this.periodicTask, 60000L);
  }
  
  /**
   * Asks the cache to schedule an app list refresh, runs the delayed refresh after 400 ms and the
   * periodic task after 60 s.
   */
  public final void startAppListTimer(Context paramContext)
  {
    RecommendCache.getInstance().scheduleAppListRefresh(paramContext);
    this.actionHandler.postDelayed(this.delayedRefreshTask, 400L);
    this.periodicHandler.postDelayed(this.periodicTask, 60000L);
  }
  
  /**
   * Same timing as startAppListTimer, but asks the cache to schedule an app status refresh
   * instead.
   */
  public final void startAppStatusTimer(Context paramContext)
  {
    RecommendCache.getInstance().scheduleAppStatusRefresh(paramContext);
    this.actionHandler.postDelayed(this.delayedRefreshTask, 400L);
    this.periodicHandler.postDelayed(this.periodicTask, 60000L);
  }
}
