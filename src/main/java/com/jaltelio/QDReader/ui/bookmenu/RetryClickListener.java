/*
 * Retry click listener that puts the loading text in the footer, advances pageState by one and
 * calls BuyChapterActivity.reloadChapters.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		this.buyChapterActivity.footerNameText.setText("加载中...");
		this.buyChapterActivity.pageState += 1;
		BuyChapterActivity.reloadChapters(this.buyChapterActivity);
	}
	
	RetryClickListener(BuyChapterActivity activity) {
		this.buyChapterActivity = activity;
	}
	
	final BuyChapterActivity buyChapterActivity;
}
