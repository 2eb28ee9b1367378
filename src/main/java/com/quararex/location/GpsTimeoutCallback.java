package com.quararex.location;

import android.os.Handler;
import android.os.Message;

import com.quararex.location.log.LogUtils;

/**
 * Stops GPS when no fix came within the timeout.
 */
final class GpsTimeoutCallback implements Handler.Callback {

	final GpsLocationListener listener;

	GpsTimeoutCallback(GpsLocationListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == -1000) {
			LogUtils.logWarning("GpsLocationProvider", "Gps location timeout....");
			listener.stopUpdates();
		}
		return true;
	}
}
