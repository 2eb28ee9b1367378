/*
 * Tracks battery charge for the reader screen. On each battery-change broadcast it turns the raw
 * level into a percentage and stores it on the activity. Once a pager exists, it also copies the
 * value there and redraws the page.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {
	final TextReadActivity activity;

	BatteryReceiver(TextReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			// Integer division scales the reading to 0–100: level 37 of scale 50 gives 3700 / 50 =
			// 74. A missing scale extra defaults to 100, so the level passes through unchanged.
			activity.batteryLevel = (level * 100 / scale);
			// The level is kept on the activity even before the pager exists.
			if (activity.pager != null) {
				activity.pager.batteryLevel = activity.batteryLevel;
				TextReadActivity.refreshPage(activity);
			}
		}
	}
}
