package com.quararex.recommend.ui;

import android.view.View;

import com.quararex.recommend.api.RecommendAPI;

/**
 * Test screen: stops the recommend service.
 */
final class BlackButtonListener implements View.OnClickListener {

	final TestActivity activity;

	BlackButtonListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		RecommendAPI.stopService(activity.getApplicationContext());
	}
}
