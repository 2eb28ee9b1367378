/*
 * Handles a tap on the chapter list: looks up the tapped chapter, puts the book id and its chapter
 * id into the caller-supplied Intent, returns that Intent as an OK result and closes the screen.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ChapterItem;

final class DownloadChapterSelectListener implements AdapterView.OnItemClickListener {
	final DownloadChapterActivity activity;
	private final Intent intent;
	private final int bookId;
	
	DownloadChapterSelectListener(DownloadChapterActivity activity,Intent intent,int bookId){
		this.activity = activity;
		this.intent = intent;
		this.bookId = bookId;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // The position indexes activity.chapterItems directly, so that list must be in the same
		 // order as the rows shown.
		 ChapterItem item = activity.chapterItems.get(position);
         intent.putExtra("QDBookId",bookId);
         intent.putExtra("ChapterId", item.chapterId);
         activity.setResult(Activity.RESULT_OK,intent);
         activity.finish();
	}
}
