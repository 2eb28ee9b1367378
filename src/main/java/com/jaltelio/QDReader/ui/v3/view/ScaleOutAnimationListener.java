package com.jaltelio.QDReader.ui.v3.view;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.View;

/**
 * Runs after the first animation ends, then starts the shrink-back on the bag image.
 */
final class ScaleOutAnimationListener implements Animation.AnimationListener {
	final BuyUnitView unitView;

	ScaleOutAnimationListener(BuyUnitView unitView) {
		this.unitView = unitView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The check mark stops taking layout space before the shrink begins.
		this.unitView.checkMarkView.setVisibility(View.GONE);
		AnimationSet animSet = new AnimationSet(true);
		// Shrink from double size back to normal, centred on the view
		ScaleAnimation scale = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scale.setDuration(BuyUnitView.getAnimationDuration(this.unitView));
		animSet.addAnimation(scale);
		animSet.setFillAfter(true);
		this.unitView.bagImage.startAnimation(animSet);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
