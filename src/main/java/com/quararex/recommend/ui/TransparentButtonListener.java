package com.quararex.recommend.ui;

import android.view.View;

import com.quararex.recommend.api.RecommendAPI;

/**
 * Test screen: opens the recommend list.
 */
final class TransparentButtonListener implements View.OnClickListener {

	final TestActivity activity;

	TransparentButtonListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		RecommendAPI.setFromPos(activity, RecommendAPI.MAIN_TOP);
		RecommendAPI.openRecommendActivity(activity);
	}
}
