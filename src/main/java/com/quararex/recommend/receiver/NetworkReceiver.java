package com.quararex.recommend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.quararex.recommend.NetworkUtil;
import com.quararex.recommend.ui.HtmlAppListActivity;

/**
 * Tells the list page when the device goes on or off line.
 */
public final class NetworkReceiver extends BroadcastReceiver {

	private boolean registered;

	public final void register(Context context) {
		if (!registered) {
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			registered = true;
		}
	}

	public final void unregister(Context context) {
		if (registered) {
			context.unregisterReceiver(this);
			registered = false;
		}
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		HtmlAppListActivity activity = HtmlAppListActivity.getInstance();
		if (activity != null) {
			activity.onNetworkChanged(NetworkUtil.isConnected());
		}
	}
}
