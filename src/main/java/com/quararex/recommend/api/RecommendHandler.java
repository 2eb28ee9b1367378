package com.quararex.recommend.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs RecommendLauncher's delayed tasks on the main thread.
 */
final class RecommendHandler extends Handler {

	RecommendHandler() {
		super(Looper.getMainLooper());
	}
}
