/*
 * Completion listener that repeats the bookmark upload on the activity reached through the
 * handler; ReadHandler installs it when an upload needs login.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class RetryUploadBookmark implements OnCompleteListener {
	final ReadHandler handler;

	RetryUploadBookmark(ReadHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onComplete() {
		TextReadActivity activity = ReadHandler.getActivity(handler);
		activity.uploadBookmark();
	}
}
