package com.jaltelio.QDReader.cpa;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

/**
 * Keeps the promoted apps the user downloaded from the list, installs them when the download is
 * done, and claims the reading-coin reward once one of them is installed and opened.
 */
public final class CPAHelper
{
	/** Waiting for the user to come back from an installed app: the reward is claimed then. */
	static final int STATE_OPENED = 104;

	CPAHelper(CPAActivity activity)
	{
		this.activity = activity;
		this.handler = new PackageOpenHandler(this);
		this.tasks = new HashMap();
	}

	static Handler getHandler(CPAHelper helper)
	{
		return helper.handler;
	}

	static void showResult(CPAHelper helper, String title, String message)
	{
		if (helper.activity.isFinishing())
			return;
		new AlertDialog.Builder(helper.activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Starts CPAService on the app's apk. */
	final void download(String url, String packageName, String appName, float price, String signature)
	{
		DownloadTask2 task = new DownloadTask2();
		task.url = url;
		task.packageName = packageName;
		task.appName = appName;
		task.price = price;
		task.signature = signature;
		synchronized (tasks)
		{
			tasks.put(packageName, task);
		}
		Intent intent = new Intent(activity, CPAService.class);
		intent.putExtra("url", url);
		intent.putExtra("packageName", packageName);
		intent.putExtra("appName", appName);
		intent.putExtra("price", price);
		intent.putExtra("signature", signature);
		activity.startService(intent);
		activity.toaster.show(activity, "开始下载:" + appName, Toast.LENGTH_SHORT);
	}

	/** The apk is downloaded: open the system installer on it. */
	final void install(String packageName)
	{
		String path = activity.app.getHelper().getDownloadDir() + packageName + ".apk";
		File file = new File(path);
		if (!file.exists())
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	final boolean isInstalled(String packageName)
	{
		try
		{
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/** Opens the installed app; the reward is claimed when the user comes back (refreshData). */
	final void open(String packageName)
	{
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null)
			return;
		synchronized (tasks)
		{
			pending = (DownloadTask2) tasks.get(packageName);
		}
		if (pending != null)
			state = STATE_OPENED;
		activity.startActivity(intent);
	}

	/** A promoted app was installed: open it. */
	final void onPackageAdded(String packageName)
	{
		boolean known;
		synchronized (tasks)
		{
			known = tasks.containsKey(packageName);
		}
		if (known)
			open(packageName);
	}

	/** Back from an opened app: claim its reward (PackageOpenTask). */
	final void refreshData()
	{
		state = 0;
		DownloadTask2 task = pending;
		pending = null;
		if (task != null)
		{
			synchronized (tasks)
			{
				tasks.remove(task.packageName);
			}
			activity.runInBackground(new PackageOpenTask(this, task));
		}
	}

	final CPAActivity activity;
	private final Handler handler;
	private final HashMap tasks;
	private DownloadTask2 pending;
	int state;
}
