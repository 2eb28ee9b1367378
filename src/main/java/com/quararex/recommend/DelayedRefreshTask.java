package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.config.RecommendCache;

/**
 * Runs shortly after the timers start: fetches the app list when it is due and reports install
 * changes of the listed apps.
 */
final class DelayedRefreshTask implements Runnable {

	final AppRecommendManager manager;

	DelayedRefreshTask(AppRecommendManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		Context context = RecommendCache.getInstance().getContext();
		if (context == null) {
			return;
		}
		AppRecommendManager.refreshAppListIfNeeded(context, null);
		AppRecommendManager.reportAppStatusChanges();
		HttpSender.getInstance().sendPending();
	}
}
