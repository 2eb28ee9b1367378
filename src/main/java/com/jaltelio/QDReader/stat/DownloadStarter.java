package com.jaltelio.QDReader.stat;

import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

/**
 * Reports a started download to the book server's statistics: code 0 for the client itself (sent
 * after a login), otherwise the plugin id being downloaded. Blocks; call it off the main thread.
 * A report that cannot be sent is dropped.
 */
public final class DownloadStarter {
	private final BaseApplication app;

	public DownloadStarter(BaseApplication app) {
		this.app = app;
	}

	public final void start() {
		start(0);
	}

	public final void start(int code) {
		if (!HttpUtil.isNetworkAvailable(app)) {
			return;
		}
		String url = "http://api.reader.example/api/AddDownloadLog.ashx?code=" + code
				+ "&version=" + app.versionCode + "&source=" + app.source;
		HttpUtil.getString(app, url);
	}
}
