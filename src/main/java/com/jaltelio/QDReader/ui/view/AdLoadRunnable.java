/*
 * Fetches text from the given address off the UI thread and hands it, as a message with what 1, to
 * the ad view's handler.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

final class AdLoadRunnable implements Runnable {
	final AdView adView;
	private final String url;

	AdLoadRunnable(AdView view, String url) {
		this.adView = view;
		this.url = url;
	}

	public final void run() {
		String html;
		html = HttpUtil.getString(adView.activity, url);

		Message message = new Message();
		message.what = 1;
		message.obj = html;
		AdView.getHandler(this.adView).sendMessage(message);
	}
}
