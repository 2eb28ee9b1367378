package com.quararex.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "alarm_check_location" alarm and lets the checker compare the current cells and
 * Wi-Fi networks with the saved ones.
 */
final class AlarmReceiver extends BroadcastReceiver {

	final LocationChecker checker;

	AlarmReceiver(LocationChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null && "alarm_check_location".equals(intent.getAction())) {
			LocationChecker.check(checker);
		}
	}
}
