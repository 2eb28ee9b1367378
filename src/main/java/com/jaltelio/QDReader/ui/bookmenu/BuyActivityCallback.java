/*
 * When the completion callback fires, the buy activity reloads its data through loadData.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class BuyActivityCallback implements OnCompleteListener {
	final BuyActivity activity;
	BuyActivityCallback(BuyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		activity.loadData();
	}
}
