package com.quararex.location;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Posts the locating timeout to LocationHelper's handler, so locating stops on that thread.
 */
final class LocatingTimeoutTask extends TimerTask {

	@Override
	public final void run() {
		Handler handler = LocationHelper.getHandler();
		if (handler != null) {
			handler.sendEmptyMessage(-1000);
		}
	}
}
