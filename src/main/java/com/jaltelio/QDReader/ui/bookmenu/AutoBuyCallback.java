/*
 * Reloads the auto-buy screen when a completion callback fires, reaching the activity through the
 * AutoBuyHandler this callback was built with.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class AutoBuyCallback implements OnCompleteListener {

	final AutoBuyHandler owner;

	AutoBuyCallback(AutoBuyHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
		AutoBuyActivity.reload(AutoBuyHandler.getActivity(owner));
	}
}
