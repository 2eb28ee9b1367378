package com.quararex.recommend.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * A repeating alarm (every 6 hours, first after one hour) that wakes the given receiver.
 */
public final class AlarmScheduler {

	private static final long INTERVAL = 6L * 60 * 60 * 1000;

	private final Context context;
	private final Class receiver;
	private PendingIntent pendingIntent;

	public AlarmScheduler(Context context, Class receiver) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.receiver = receiver;
	}

	public final void start() {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}
		cancel();
		Intent intent = new Intent(context, receiver);
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 60L * 60 * 1000, INTERVAL,
				pendingIntent);
	}

	public final void cancel() {
		if (pendingIntent != null) {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (am != null) {
				am.cancel(pendingIntent);
			}
			pendingIntent = null;
		}
	}
}
