/*
 * Runs when the watched animation finishes, removing the check icon and playing a shrink-back
 * scale on the bag icon with the rental view's duration. It behaves the same as
 * HideAndScaleAltListener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.View;

final class HideAndScaleListener
  implements Animation.AnimationListener
{
  final RentUnitView outer;

  HideAndScaleListener(RentUnitView paramRentUnitView)
  {
    this.outer = paramRentUnitView;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    // The hidden view also gives up its layout space.
    this.outer.checkIcon.setVisibility(View.GONE);
    AnimationSet localAnimationSet = new AnimationSet(true);
    // Scales from 2x back to 1x, pivoting on the icon's own centre.
    ScaleAnimation localScaleAnimation = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    // The duration is read when the animation ends, not when the listener is created.
    localScaleAnimation.setDuration(RentUnitView.getAnimDuration(this.outer));
    localAnimationSet.addAnimation(localScaleAnimation);
    // Fill-after holds the final frame after the scale stops.
    localAnimationSet.setFillAfter(true);
    this.outer.bagIcon.startAnimation(localAnimationSet);
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
