package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

/**
 * Runs off the main thread: flattens the book's table of contents into chapter names and hands
 * them to the handler (message 2), which opens the directory.
 */
final class ParseTocTask implements Runnable {
	final HtmlReadActivity activity;

	ParseTocTask(HtmlReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String[] names = HtmlReadActivity.getChapterNamesFor(activity);
		Message msg = activity.handler.obtainMessage(2, names);
		activity.handler.sendMessage(msg);
	}
}
