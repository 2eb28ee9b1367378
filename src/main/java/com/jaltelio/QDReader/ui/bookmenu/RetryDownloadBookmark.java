/*
 * Completion listener that repeats the bookmark download on the activity reached through the
 * handler; ReadHandler installs it when a download needs login.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class RetryDownloadBookmark implements OnCompleteListener {
	final ReadHandler handler;

	RetryDownloadBookmark(ReadHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onComplete() {
		TextReadActivity activity = ReadHandler.getActivity(handler);
		activity.downloadBookmarks();
	}
}
