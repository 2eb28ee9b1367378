/*
 * Loads the interaction config for the layout's type through BookApi off the UI thread. It stores
 * the config before sending empty message 1, so the handler reads the new value.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.api.BookApi;

final class LoadBookmarksRunnable implements Runnable {
	final InteractionLayout owner;
	LoadBookmarksRunnable(InteractionLayout layout) {
		owner = layout;
	}
	public void run() {
		BookApi api = new BookApi(owner.activity);
		owner.config = api.getInteractionConfig(owner.interactionType);
		owner.uiHandler.sendEmptyMessage(1);
	}
}
