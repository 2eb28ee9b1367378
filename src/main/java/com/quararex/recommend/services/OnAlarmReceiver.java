package com.quararex.recommend.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.HttpSender;
import com.quararex.recommend.config.RecommendCache;

/**
 * The recommend alarm: refreshes the app list when due, uploads the stats and reports install
 * changes.
 */
public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		RecommendCache.getInstance().attach(context.getApplicationContext());
		AppRecommendManager.refreshAppListIfNeeded(context, null);
		AppRecommendManager.uploadActionLogIfNeeded(context, null);
		AppRecommendManager.reportAppStatusChanges();
		HttpSender.getInstance().sendPending();
	}
}
