/*
 * Dialog button handler that discards a finished download so it can be fetched again. It deletes
 * the task's file, cancels its notification, points the task's listener at the given item through
 * a weak reference, unpauses it, and removes it from InstallTracker after a reset.
 */
package com.quararex.recommend;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;

import com.quararex.recommend.FileUtil;
import com.quararex.recommend.RecommendItem;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.install.InstallTracker;

import java.lang.ref.WeakReference;

final class InstallDialogListener implements DialogInterface.OnClickListener {
	final String appId;
	final Activity activity;
	final RecommendItem item;	
	InstallDialogListener(String appId, Activity activity, RecommendItem item) {
		this.appId = appId;
		this.activity = activity;
		this.item = item;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The appId field is matched against package names; when no task matches, the click has no
		// effect.
		DownloadTask2 task = RecommendCache.getInstance().downloadManager.findTaskByPackageName(appId);
		Activity context = activity;
		RecommendItem item = this.item;
		if (task != null) {
			FileUtil.delete(task.filePath);
			NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			manager.cancel(task.notificationId);
			task.listenerRef = new WeakReference<RecommendItem>(item);
			task.paused = false;
			InstallTracker.reset();
			InstallTracker.remove(task);
		}
	}
}
