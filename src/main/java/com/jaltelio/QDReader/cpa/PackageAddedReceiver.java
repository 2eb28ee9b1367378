package com.jaltelio.QDReader.cpa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A package was installed: if it is one the user downloaded from the list, open it.
 */
final class PackageAddedReceiver extends BroadcastReceiver
{
	PackageAddedReceiver(CPAActivity activity)
	{
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent)
	{
		if (intent.getData() == null || activity.helper == null)
			return;
		String packageName = intent.getData().getSchemeSpecificPart();
		if (packageName != null)
			activity.helper.onPackageAdded(packageName);
	}

	final CPAActivity activity;
}
