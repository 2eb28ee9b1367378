package com.quararex.recommend.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Page state of an HTML screen: 2 the page did not load in time, 3 the page is ready.
 */
final class PageStateHandler extends Handler {

	final HtmlBaseActivity activity;

	PageStateHandler(HtmlBaseActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.showFailedLayout("加载失败，请检查网络后重试");
			break;
		case 3:
			activity.showWebLayout();
			break;
		default:
			break;
		}
	}
}
