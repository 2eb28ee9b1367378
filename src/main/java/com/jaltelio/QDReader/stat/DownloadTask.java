package com.jaltelio.QDReader.stat;

/**
 * Downloads the update package on its own thread.
 */
final class DownloadTask implements Runnable {
	final AppUpdater updater;
	private final String url;

	DownloadTask(AppUpdater updater, String url) {
		this.updater = updater;
		this.url = url;
	}

	@Override
	public final void run() {
		AppUpdater.downloadApk(updater, url);
	}
}
