/*
 * Starts a new thread running BuyChapterFetchTask and stores it in idleThread, replacing any
 * reference held there before.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class BuyChapterThreadStarter implements Runnable {
	public final void run() {
		buyChapterActivity.idleThread = new Thread(new BuyChapterFetchTask(this));
		buyChapterActivity.idleThread.start();
	}
	
	BuyChapterThreadStarter(BuyChapterActivity activity) {
		this.buyChapterActivity = activity;
	}
	
	final BuyChapterActivity buyChapterActivity;
}
