/*
 * Relays chapter-search progress to the directory activity by posting each update as a message to
 * that activity's handler.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.paging.search.ChapterListener;

final class DirectoryCallback implements ChapterListener {
	
	
	final DirectoryActivity activity;

	DirectoryCallback(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(String text, int index) {
		Message msg = new Message();
		// The handler distinguishes progress updates by this what code; the text rides in obj and
		// the index in arg1.
		msg.what = 2;
		msg.obj = text;
		msg.arg1 = index;
		activity.handler.sendMessage(msg);
	}
}
