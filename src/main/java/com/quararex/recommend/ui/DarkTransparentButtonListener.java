package com.quararex.recommend.ui;

import android.view.View;

import com.quararex.recommend.api.RecommendAPI;

/**
 * Test screen: opens the recommend list as from the settings page.
 */
final class DarkTransparentButtonListener implements View.OnClickListener {

	final TestActivity activity;

	DarkTransparentButtonListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		RecommendAPI.setFromPos(activity, RecommendAPI.SETTING);
		RecommendAPI.openRecommendActivityFromService(activity.getApplicationContext());
	}
}
