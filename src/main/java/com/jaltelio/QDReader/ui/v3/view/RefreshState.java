/*
 * The four states of a pull-to-refresh control, from idle click-to-refresh through pulling and
 * releasing to refreshing.
 */
package com.jaltelio.QDReader.ui.v3.view;

public enum RefreshState {
	CLICK_TO_REFRESH,
	DROP_DOWN_TO_REFRESH,
	RELEASE_TO_REFRESH,
	REFRESHING;
		
	private final static RefreshState[] ALL_STATES = new RefreshState[] {
		CLICK_TO_REFRESH,
		DROP_DOWN_TO_REFRESH,
		RELEASE_TO_REFRESH,
		REFRESHING
	};
}
