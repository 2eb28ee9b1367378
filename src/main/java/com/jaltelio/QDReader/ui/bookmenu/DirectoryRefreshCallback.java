/*
 * Completion callback that restarts the directory download on the DirectoryActivity reached
 * through the DirectoryDownloadTask it was built with.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class DirectoryRefreshCallback implements OnCompleteListener {
	final DirectoryDownloadTask callbackHolder;

	DirectoryRefreshCallback(DirectoryDownloadTask holder) {
		super();
		this.callbackHolder = holder;
	}

	@Override
	public final void onComplete() {
		DirectoryActivity.downloadDirectory(DirectoryDownloadTask.getActivity(callbackHolder));
	}
}
