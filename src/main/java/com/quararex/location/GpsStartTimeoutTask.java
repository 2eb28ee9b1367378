package com.quararex.location;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Posts the GPS start timeout to the listener's handler.
 */
final class GpsStartTimeoutTask extends TimerTask {

	final GpsLocationListener listener;

	GpsStartTimeoutTask(GpsLocationListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Handler handler = GpsLocationListener.getHandler(listener);
		if (handler != null) {
			handler.sendEmptyMessage(-1000);
		}
	}
}
