/*
 * Runs two seconds after a successful reply. It reloads the panel's comments, reaching the panel
 * through ReplyHandler's static accessor.
 */
package com.jaltelio.QDReader.ui.view;

final class ReplyRefreshTask implements Runnable {
	ReplyRefreshTask(ReplyHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		ReplyHandler.getPanel(handler).loadComments();
	}

	final ReplyHandler handler;
}
