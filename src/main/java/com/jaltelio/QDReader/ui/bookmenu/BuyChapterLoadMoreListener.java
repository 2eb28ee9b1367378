/*
 * Asks for 20 more chapters: it clears the cached chapters array, raises maxChapters by 20 and has
 * BuyChapterActivity reload the list.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class BuyChapterLoadMoreListener implements View.OnClickListener {
	
	
	final BuyChapterActivity activity;

	BuyChapterLoadMoreListener(BuyChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.chapters = null;
		activity.maxChapters += 20;
		BuyChapterActivity.reloadChapters(activity);
	}
}
