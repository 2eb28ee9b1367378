/*
 * Reacts to the results of download tasks of type 104, on top of the dispatch in RecmdAppActivity.
 * On success it hands the reported APK path to ApkInstallLauncher. On failure with errcode 110 it
 * marks the cached task and app as finished, notifies, installs and removes the key from
 * DownloadQueue. Any other failure shows a message dialog.
 */
package com.quararex.recommend.ui;

import android.text.TextUtils;

import com.quararex.recommend.DownloadNotifier;
import com.quararex.recommend.ErrorMessages;
import com.quararex.recommend.DialogUtil;
import com.quararex.recommend.AppInfo;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.ApkInstallLauncher;
import com.quararex.recommend.DownloadQueue;

import java.util.Map;

public class DownloadApkActivity extends RecmdAppActivity
{
	/**
	 * Reached from RecmdAppActivity.onTaskResult whenever errcode is not 1; the map is read for
	 * "tasktype", "errcode", "appkey" and "path".
	 */
	@Override
	public void onTaskFailed(Map data)
	{
		super.onTaskFailed(data);
		int taskType = (Integer) data.get("tasktype");
		if(taskType == 104)
		{
			Integer errcode = (Integer) data.get("errcode");
			//errcode == 110 时把下载任务标记为完成, 并立即启动安装
			if(errcode == 110)
			{
				String appKey = (String)data.get("appkey");
				DownloadTask2 dt = RecommendCache.getInstance().getDownloadTask(appKey);
				if(dt != null)
				{
					DownloadNotifier.getInstance().notifyComplete(dt);
					dt.status = 1;
					AppInfo ai = RecommendCache.getInstance().getAppInfo(appKey);
					if(ai != null)
					{
						// Status 3 becomes 1 and 2 becomes 0; any other value is left as it is.
						if(ai.status == 3)
							ai.status = 1;
						else if(ai.status == 2)
							ai.status = 0;
					}
				}
				// Install and queue removal run even when no cached task was found for the key.
				ApkInstallLauncher.install(this, this, (String) data.get("path"), false);
				DownloadQueue.remove(appKey);
				return;
			}
			String appKey = (String)data.get("appkey");
			if(appKey != null)
			{
				// When the app is found by package name and has a name, the method returns after
				// the dialog, so the task status below is not set to 2 on that path.
				AppInfo ai = RecommendCache.getInstance().appInfoList.findByPackageName(appKey);
				if(ai != null)
				{
					String msg;
					if(ai.appName != null)
					{
						msg = ai.appName;
						msg += "下载失败:";
						msg += ErrorMessages.getMessage(errcode);
						DialogUtil.showMessage(this, msg);
						return;
					}
				}
			}
			// Reached when appkey is null, the app is unknown, or its name is null.
			String msg = "下载失败，请稍后重试";
			DialogUtil.showMessage(this, msg);
			
			appKey = (String)data.get("appkey");
			DownloadTask2 task= RecommendCache.getInstance().getDownloadTask(appKey);
			if(task != null)
				task.status = 2;
		}
	}

	@Override
	public void onTaskSucceeded(Map data)
	{
		super.onTaskSucceeded(data);
		int taskType = (Integer) data.get("tasktype");
		if(taskType == 104)
		{
			final String apkFilePath = (String) data.get("path");
			// Null or empty paths are skipped, so no install is attempted.
			if(!TextUtils.isEmpty(apkFilePath))
				ApkInstallLauncher.install(this, this, apkFilePath, false);
		}
	}
}
