package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Posted by scheduleHide to run a second later on the page view's thread: it hides the reader's
 * toolbar popups again, catching any that opened in the meantime.
 */
final class ScheduledHideTask implements Runnable {
	final TextReadActivity activity;

	ScheduledHideTask(TextReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!this.activity.isFinishing())
			this.activity.readerHelper.hide();
	}
}
