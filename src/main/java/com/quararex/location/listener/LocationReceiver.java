package com.quararex.location.listener;

import com.quararex.location.LocationInfo;

/**
 * Receives the fixes that one location source reports during a locating round.
 */
public interface LocationReceiver {

	void onReceiveLocation(LocationInfo location);
}
