package com.jaltelio.QDReader.cpa;

import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jaltelio.QDReader_C2851753.R;

/**
 * Download progress of CPAService, keyed by package name in msg.obj: 1 progress (arg1 percent),
 * 2 finished, 3 failed.
 */
final class DownloadHandler extends Handler
{
	DownloadHandler(CPAService service)
	{
		this.service = service;
	}

	public final void handleMessage(Message msg)
	{
		String packageName = (String) msg.obj;
		if (packageName == null)
			return;
		DownloadTask2 task = CPAService.findTask(service, packageName);
		if (task == null)
			return;
		switch (msg.what)
		{
		case 1:
			task.progress = msg.arg1;
			if (task.notification != null && task.notification.contentView != null)
			{
				RemoteViews views = task.notification.contentView;
				views.setTextViewText(R.id.fileName, "正在下载:" + task.appName + " " + msg.arg1 + "%");
				CPAService.getNotificationManager(service).notify(task.notificationId, task.notification);
			}
			break;
		case 2:
			CPAService.notifyDownloadComplete(service, task);
			CPAService.removeTask(service, packageName);
			break;
		case 3:
			CPAService.getNotificationManager(service).cancel(task.notificationId);
			Toast.makeText(CPAService.getContext(service), task.appName + "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
			CPAService.removeTask(service, packageName);
			break;
		}
	}

	final CPAService service;
}
