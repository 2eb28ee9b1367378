package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Runs off the main thread: reads the book record and opens the CHM file behind the local
 * server, then has the handler show the first page (message 1). A failure to open sends 5.
 */
final class OpenBookTask implements Runnable {
	final HtmlReadActivity activity;

	OpenBookTask(HtmlReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadBook();
		if (activity.book == null) {
			activity.handler.sendEmptyMessage(5);
			return;
		}
		if (HtmlReadActivity.initServer(activity)) {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
