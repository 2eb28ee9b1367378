package com.quararex.location;

import android.os.Handler;
import android.os.Message;

import com.quararex.location.log.LogUtils;

/**
 * Handles the locating timeout on LocationHelper's handler.
 */
final class LocationMessageCallback implements Handler.Callback {

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == -1000) {
			LogUtils.logWarning("AddressManager", "locating timeout...");
			LocationHelper.finishLocating();
		}
		return true;
	}
}
