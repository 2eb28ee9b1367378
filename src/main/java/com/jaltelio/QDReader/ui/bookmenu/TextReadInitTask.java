/*
 * Does the reading screen's startup work on the thread started by TextReadLayoutRunnable. It
 * records the read time, loads the book data, creates the bitmaps, starts the auto timer and opens
 * the book. It then gives the page view the background bitmap as both of its bitmaps, shows the
 * popup and posts message 1 to the activity handler.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class TextReadInitTask implements Runnable{
	final TextReadLayoutRunnable parent;
	TextReadInitTask(TextReadLayoutRunnable parent){
		this.parent = parent;
	}
	/**
	 * Runs on the init thread. The bitmaps are created here before setBitmaps uses them below.
	 */
	public final void run(){
     	parent.activity.getDataAccess().updateBookLastReadTime(parent.activity.bookId, System.currentTimeMillis());
        parent.activity.loadBookInfo();

        TextReadActivity.createBitmaps(parent.activity);
        TextReadActivity.startAutoTimer(parent.activity);
        TextReadActivity.openBook(parent.activity);

        parent.activity.pageView.setBitmaps(parent.activity.backgroundBitmap,
                parent.activity.backgroundBitmap);
        parent.activity.showPopup();
        // Message 1 is sent last, after every step above has returned.
        parent.activity.handler.sendEmptyMessage(1);
	}
}
