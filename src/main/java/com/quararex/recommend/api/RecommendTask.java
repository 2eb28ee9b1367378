package com.quararex.recommend.api;

import android.content.Context;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.HttpSender;

/**
 * One of RecommendLauncher's recurring jobs, run again every delay: 0 app list, 1 stats upload,
 * 2 installed apps upload, 3 install status report.
 */
final class RecommendTask implements Runnable {

	private final Context context;
	private final int type;
	private final long delay;

	RecommendTask(Context context, int type, long delay) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.type = type;
		this.delay = delay;
	}

	@Override
	public final void run() {
		switch (type) {
		case 0:
			AppRecommendManager.refreshAppListIfNeeded(context, null);
			break;
		case 1:
			AppRecommendManager.uploadActionLogIfNeeded(context, null);
			break;
		case 2:
			AppRecommendManager.uploadAppInfoIfNeeded(context, null);
			break;
		case 3:
			AppRecommendManager.reportAppStatusChanges();
			break;
		default:
			break;
		}
		HttpSender.getInstance().sendPending();
		RecommendLauncher.handler.postDelayed(this, delay);
	}
}
