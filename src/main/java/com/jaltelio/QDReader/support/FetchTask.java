/*
 * A Runnable that fetches a URL body as a string through HttpUtil on whichever thread runs it. It
 * posts the body to the dispatcher's handler in a Message with what 0x1, and obj is null when the
 * fetch returns null.
 */
package com.jaltelio.QDReader.support;

import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

final class FetchTask implements Runnable {
	private final String url;
	final ActionDispatcher dispatcher;

	FetchTask(ActionDispatcher dispatcher, String url) {
		this.dispatcher = dispatcher;
		this.url = url;
	}

	@Override
	public final void run() {
		String data = HttpUtil.getString(dispatcher.activity, url);
		Message msg = new Message();
		msg.what = 0x1;
		msg.obj = data;
		ActionDispatcher.getHandler(dispatcher).sendMessage(msg);
	}
}
