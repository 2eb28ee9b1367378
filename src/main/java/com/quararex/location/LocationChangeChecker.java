package com.quararex.location;

import com.quararex.location.log.LogUtils;

/**
 * Marks the last address as stale when the checker sees the location change, so the next
 * startLocating locates again.
 */
final class LocationChangeChecker implements LocationChangeListener {

	@Override
	public final void onLocationChanged() {
		LogUtils.logDebug("AddressManager", "location changed, need refresh");
		LocationHelper.markNeedRefresh();
	}
}
