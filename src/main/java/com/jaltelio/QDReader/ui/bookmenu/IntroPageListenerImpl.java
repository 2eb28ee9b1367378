/*
 * Keeps the IntroActivity page indicator in step with the tab view by selecting the same index on
 * each tab change, and ignores scroll updates.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.view.OnTabChangeListener;

final class IntroPageListenerImpl implements OnTabChangeListener {
	final IntroActivity activity;

	IntroPageListenerImpl(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollChanged(int i) {
	}

	@Override
	public final void onTabSelected(int i) {
		this.activity.pageIndicator.setSelectedIndex(i);
	}
}
