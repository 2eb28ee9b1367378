/*
 * An animation listener for a BrowserView that sets its bottomBar to GONE once the animation ends;
 * the start and repeat callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.animation.Animation;

final class HideProgressListener implements Animation.AnimationListener {
	final BrowserView owner;

	HideProgressListener(BrowserView browserView) {
		owner = browserView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.bottomBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
