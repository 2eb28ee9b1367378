package com.jaltelio.QDReader.cpa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * CPAService finished an apk: install it.
 */
final class DownloadCompleteReceiver extends BroadcastReceiver
{
	DownloadCompleteReceiver(CPAActivity activity)
	{
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent)
	{
		String packageName = intent.getStringExtra("packageName");
		if (packageName != null && activity.helper != null)
			activity.helper.install(packageName);
	}

	final CPAActivity activity;
}
