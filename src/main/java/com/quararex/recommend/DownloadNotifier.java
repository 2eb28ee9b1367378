/*
 * Keeps one shared download notification (id 19809) in sync with the download queue, and posts a
 * separate install prompt when a download finishes. The shared Notification is built once by
 * initNotification, then reshaped on each call: either the custom progress layout via
 * updateProgressView, or a standard title and text via setLatestEventInfo, chosen by how many
 * tasks DownloadManager reports as queued or downloading. notifyComplete posts under the task's
 * own notificationId and cancels the shared notification once nothing is queued or downloading.
 */
package com.quararex.recommend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.ApkInstallLauncher;
import com.quararex.recommend.ui.DownloadApkActivity;
import com.quararex.recommend.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DownloadNotifier {
	/**
	 * Built when the class initializes, so context is read from RecommendCache at that moment; the
	 * notify methods return early while it is null.
	 */
	private static DownloadNotifier instance = new DownloadNotifier();

	/**
	 * Left null when context was null at construction; cancelAll and cancelNotification check it
	 * directly.
	 */
	protected NotificationManager notificationManager = null;

	/**
	 * Keyed by boxed notification id; cancelNotification drops the entry for the id it cancels.
	 */
	protected Map pendingTasks;

	protected PendingIntent contentIntent;
	protected Notification noti;
	protected Context context;

	/**
	 * Tapping opens DownloadApkActivity and auto-cancel dismisses the notification; request code
	 * 19809 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on repeated builds.
	 */
	private void initNotification() {
		noti = new Notification();
		noti.icon = android.R.drawable.stat_sys_download_done;
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				ApkInstallLauncher.getLayoutId(context,
						"sdw_recommend_notification"));
		noti.contentView = contentView;
		Intent detailIntent = new Intent(context, DownloadApkActivity.class);
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		contentIntent = PendingIntent.getActivity(context,
				19809, detailIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		noti.contentIntent = contentIntent;
	}

	public static DownloadNotifier getInstance() {
		return DownloadNotifier.instance;
	}

	/**
	 * Shows the progress layout when nothing else is waiting, otherwise a status line with the
	 * number of waiting tasks.
	 */
	public final void notifyTask(DownloadTask2 task) {
		if (task == null || this.context == null) {
			return;
		}
		// status 7: task is not shown in the notification
		if (task.status == 7) {
			return;
		}

		// Must run before the update helpers, which write into noti without checking it.
		if (noti == null) {
			initNotification();
		}
		DownloadManager finishTimeHolder = RecommendCache.getInstance().downloadManager;
		int pendingCount = finishTimeHolder.countQueued();

		// 没有等待中的任务
		if (pendingCount == 0) {
			updateProgressView(task, "");
			// 有等待中的任务（包括当前任务）
		} else {
			// 如果当前任务是WIFI等待，那么，这个任务已经被算在 pendingCount 中了。所以减1。
			// 如果减一后，pendingCount = 0，则说明没有真正的WIFI等待任务，即算是一个正常的进度
			if (task.status == 3) {
				pendingCount--;
				if (pendingCount == 0) {
					updateProgressView(task, "");
					notificationManager.notify(
							19809, noti);
					return;
				}
			}
			updateStatusText(task, pendingCount);
		}
		notificationManager.notify(19809,
				noti);
	}

	private DownloadNotifier() {
		context = RecommendCache.getInstance().context;
		if (context != null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		pendingTasks = new HashMap();
	}

	/**
	 * With queued tasks, replaces the content with a standard title such as "name downloading
	 * 40%"; otherwise it redraws the progress view for the manager's current task rather than the
	 * passed one.
	 */
	public final void notifyProgress(DownloadTask2 task) {
		if (task == null || this.context == null) {
			return;
		}
		if (task.status == 7) {
			return;
		}

		if (noti == null) {
			initNotification();
		}

		DownloadManager finishTimeHolder = RecommendCache.getInstance().downloadManager;
		int pendingCount = finishTimeHolder.countQueued();
		if (pendingCount > 0) {
			int progress = task.getPercent();
			String title = task.getDisplayName();
			noti.setLatestEventInfo(context, title + "正在下载 " + progress + "%",
					"其他" + pendingCount + "个任务等待下载中，点击查看", contentIntent);
		} else {
			updateProgressView(finishTimeHolder.getCurrentTask(), "");
		}
		notificationManager.notify(19809,
				noti);
	}

	/**
	 * A fresh RemoteViews is made each call, so text set by an earlier call is not carried over;
	 * the bar has max 100, so getPercent is expected in 0..100.
	 */
	private void updateProgressView(DownloadTask2 task, String msg) {
		if (context == null || task == null) {
			return;
		}

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				ApkInstallLauncher.getLayoutId(context,
						"sdw_recommend_notification"));
		noti.contentView = contentView;

		String title = task.getDisplayName();
		int progress = task.getPercent();

		contentView.setTextViewText(ApkInstallLauncher.getResourceId(context,
				"rc_progress_text"), progress + "%");
		contentView.setTextViewText(
				ApkInstallLauncher.getResourceId(context, "rc_title"), title);
		contentView.setProgressBar(
				ApkInstallLauncher.getResourceId(context, "rc_progress_bar"), 100,
				progress, false);
		contentView.setTextViewText(ApkInstallLauncher.getResourceId(context,
				"rc_progress_text"), progress + "%");

		// Hint text by status: 2 failed, 4 paused by hand, 3 waiting for Wi-Fi, 0 cleared; other
		// statuses keep the layout's default hint.
		if (task.status == 2) {
			contentView.setTextViewText(ApkInstallLauncher.getResourceId(context,
					"rc_progress_hint_text"), "下载失败");
		} else if (task.status == 4) {
			contentView.setTextViewText(ApkInstallLauncher.getResourceId(context,
					"rc_progress_hint_text"), "已被手工暂停");
		} else if (task.status == 3) {
			contentView.setTextViewText(ApkInstallLauncher.getResourceId(context,
					"rc_progress_hint_text"), "等待WIFI下载");
		} else if (task.status == 0) {
			contentView.setTextViewText(ApkInstallLauncher.getResourceId(context,
					"rc_progress_hint_text"), "");
		}
		// An empty msg leaves the previous ticker text in place.
		if (!StringUtil.isEmpty(msg)) {
			noti.tickerText = msg;
		}
	}

	/**
	 * Each completion gets its own Notification that plays the default sound and, when tapped,
	 * opens the APK with the package-archive MIME type so the system installer handles it.
	 */
	public final void notifyComplete(DownloadTask2 task) {
		if (task == null || this.context == null) {
			return;
		}
		if (task.status == 7) {
			return;
		}
		Notification mNotification = new Notification();
		mNotification.icon = android.R.drawable.stat_sys_download_done;
		mNotification.defaults = Notification.DEFAULT_SOUND; // This will make
																// the sound
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		Uri contentUri = Uri.fromFile(new File(task.filePath));
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(contentUri,
				"application/vnd.android.package-archive");
		PendingIntent mContentIntent = PendingIntent.getActivity(context, 0,
				installIntent, 0);

		// With an empty display name no title, text or tap action is set.
		if (!StringUtil.isEmpty(task.getDisplayName())) {
			mNotification.setLatestEventInfo(this.context, task.getDisplayName(),
					"下载完成，点击安装", mContentIntent);
		}
		notificationManager.notify(task.notificationId, mNotification);

		DownloadManager finishTimeHolder = RecommendCache.getInstance().downloadManager;
		// The shared notification is removed only when nothing is queued and nothing is
		// downloading.
		if (finishTimeHolder.countQueued() == 0
				&& finishTimeHolder.countDownloading() == 0) {
			cancelAll();
		} else {
			Log.d("Rmd2.3h", "not to cancel notify");
		}
	}

	/**
	 * Removes only the shared notification; completion notifications keep their own ids.
	 */
	public final void cancelAll() {
		if (notificationManager != null) {
			notificationManager
					.cancel(19809);
		}
	}

	/**
	 * Unlike the other notify methods, task is not null-checked and must be non-null.
	 */
	public final void notifyStart(DownloadTask2 task) {
		if (context == null) {
			return;
		}
		if (noti == null) {
			initNotification();
		}

		int pendingCount = RecommendCache.getInstance().downloadManager
				.countQueued();

		if (pendingCount > 0) {
			noti.tickerText = "开始下载" + task.getDisplayName();
			noti.setLatestEventInfo(this.context, task.getDisplayName() + "开始下载",
					"其他" + pendingCount + "个任务等待下载中，点击查看", this.contentIntent);
		} else {
			updateProgressView(task, "开始下载" + task.getDisplayName());
		}
		// Cancelling first makes the post below appear as a new notification rather than an update
		// of the existing one.
		this.notificationManager
				.cancel(19809);
		notificationManager.notify(19809,
				noti);
	}

	public final void cancelNotification(int id) {
		if (this.notificationManager != null) {
			this.notificationManager.cancel(id);
			this.pendingTasks.remove(Integer.valueOf(id));
		}
	}

	/**
	 * Does nothing for a Wi-Fi-waiting task (status 3).
	 */
	public final void refreshStatus(DownloadTask2 task) {
		if (context == null) {
			return;
		}
		if (noti == null) {
			initNotification();
		}
		if (task.status != 3) {
			DownloadManager finishTimeHolder = RecommendCache.getInstance().downloadManager;
			// With nothing downloading, the passed task gets the progress view; otherwise the
			// summary describes the manager's current task.
			if (finishTimeHolder.countDownloading() == 0) {
				updateProgressView(task, "开始下载" + task.getDisplayName());
			} else {
				updateStatusText(finishTimeHolder.getCurrentTask(),
						finishTimeHolder.countQueued());
			}
			notificationManager.notify(
					19809, noti);
		}
	}

	/**
	 * Appends a status suffix: 5 starting, 4 cancelled by hand, 3 waiting for Wi-Fi, 2 failed; any
	 * other status shows the bare name.
	 */
	private void updateStatusText(DownloadTask2 task, int count) {
		if (context == null || task == null) {
			return;
		}

		String title = task.getDisplayName();
		if (task.status == 5) {
			title += " 开始下载";
		} else if (task.status == 4) {
			title += " 已被手工取消";
		} else if (task.status == 3) {
			title += " 等待WIFI下载";
		} else if (task.status == 2) {
			title += " 下载失败";
		}
		noti.setLatestEventInfo(context, title, "其他" + count
				+ "个任务等待下载中，点击查看", contentIntent);
	}
}
