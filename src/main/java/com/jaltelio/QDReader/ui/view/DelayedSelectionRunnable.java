/*
 * Waits 100 ms on a worker thread, then runs an ImageSetTask for the stored position on the
 * activity's UI thread.
 */
package com.jaltelio.QDReader.ui.view;

final class DelayedSelectionRunnable implements Runnable {
	private final int position;
	final SpinnerSelectionListener owner;

	DelayedSelectionRunnable(SpinnerSelectionListener listener, int pos) {
		this.owner = listener;
		this.position = pos;
	}

	public final void run() {
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		this.owner.owner.activity.runOnUiThread(new ImageSetTask(this, position));
	}
}
