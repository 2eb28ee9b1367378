/*
 * Tab listener for the buy screen that passes the selected index and the activity's childAdded
 * state to BuyActivity.updateViewState.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.view.OnTabChangeListener;

final class BuyActivityListener implements OnTabChangeListener {
	@Override
	public final void onTabSelected(int index) {
		BuyActivity.updateViewState(this.buyActivity, index, buyActivity.childAdded);
	}
	
	@Override
	public final void onScrollChanged(int oldX) {
		// Scroll changes are ignored.
		return;
	}
	
	BuyActivityListener(BuyActivity activity) {
		this.buyActivity = activity;
	}
	
	final BuyActivity buyActivity;
}
