/*
 * Completion hook that opens BuyActivity for one chapter, passing the book id, the chapter id and
 * its index as extras. It waits for the result under request code 2, which the activity's result
 * handling must match.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;

final class BuyChapterAction implements OnCompleteListener {
	final TextReadActivity activity;
	private final int bookId;
	private final ChapterItem item;
	private final int index;
	
	BuyChapterAction(TextReadActivity activity, int bookId, ChapterItem item, int index) {
		this.activity = activity;
		this.bookId = bookId;
		this.item = item;
		this.index = index;
	}
	
	@Override
	public final void onComplete() {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.putExtra("ChapterId", item.chapterId);
		intent.putExtra("ChapterIndex", index);
		intent.setClass(activity, BuyActivity.class);
		activity.startActivityForResult(intent, 2);
	}
}
