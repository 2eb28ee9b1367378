package com.quararex.recommend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quararex.recommend.AppRecommendManager;

/**
 * Package installs and removals while the list is open: the listed apps' status is reported
 * again.
 */
public final class PackageInfoReceiver extends BroadcastReceiver {

	private static PackageInfoReceiver receiver;

	public static void register(Context context) {
		if (receiver == null) {
			receiver = new PackageInfoReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			filter.addDataScheme("package");
			context.registerReceiver(receiver, filter);
		}
	}

	public static void unregister(Context context) {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			receiver = null;
		}
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AppRecommendManager.reportAppStatusChanges();
	}
}
