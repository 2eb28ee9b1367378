/*
 * When the operation completes, reloads the buy info on the activity reached through the owning
 * handler.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class BuyChapterCallback implements OnCompleteListener {
	@Override
	public final void onComplete() {
		BuyChapterActivity.reloadBuyInfo(BuyChapterHandler.getActivity(outer));
	}
	
	BuyChapterCallback(BuyChapterHandler owner) {
		this.outer = owner;
	}
	
	final BuyChapterHandler outer;
}
