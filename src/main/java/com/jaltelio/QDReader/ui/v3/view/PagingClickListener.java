/*
 * Each click discards the current chapter list, raises the pager's pending count by 20, and asks
 * the view to load chapters.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

@SuppressWarnings("javadoc")
/**
 * 初始化分頁按鈕事件監聽實體類別
 */
final class PagingClickListener implements View.OnClickListener {
	final BuyChapterView pager;

	PagingClickListener(BuyChapterView pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View v) {
		this.pager.chapters = null;
		this.pager.pendingCount += 20;
		this.pager.loadChaptersIfEmpty();
	}
}
