/*
 * Handles the timeout message -1000 for CurrentLocationProvider by answering with the best fix
 * gathered or by reporting failure; all other messages are consumed and ignored.
 */
package com.quararex.location;

import android.os.Handler;
import android.os.Message;

import com.quararex.location.log.LogUtils;

import java.util.Collections;

final class TimeoutHandlerCallback implements Handler.Callback {
    final CurrentLocationProvider provider;
    
	TimeoutHandlerCallback(CurrentLocationProvider pProvider) {
        this.provider = pProvider;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case -1000: {
			// timeout: return the best location collected so far
			LogUtils.logWarning("CurrentLocationProvider", "dealWidthTimeOut...");
			// With no callback set, nothing happens and isLocating stays as it was.
			synchronized (provider.locationList) {
				if (provider.locationCallback != null) {
					// An empty list ends the round with onLocateFailed and clears lastAddress, so
					// the next getLocation locates again.
					if (provider.locationList.isEmpty()) {
						provider.isLocating = false;
						provider.locationCallback.onLocateFailed();
						provider.lastAddress = null;
					} else {
						// Index 0 after sorting is the best fix; it is returned and then cached if
						// its source is below 3.
						Collections.sort(provider.locationList);
						provider.returnLocation(provider.locationList.get(0));
						provider.cacheLocation(provider.locationList.get(0));
						// A winner with source above 4 marks the location as changed, so the next
						// getLocation locates again instead of reusing it.
						if (provider.locationList.get(0).source > 4) {
							provider.isLocationChanged = true;
						}
					}
					provider.logLocationList();
				}
			}
			break;
		}
		default:
			break;
		}
		return true;
	}
}
