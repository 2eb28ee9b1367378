/*
 * Chains a second animation: when the watched animation ends, it hides checkIcon and plays a
 * 2x-to-1x scale on bagIcon about its centre, timed by the rental view's animation duration. Start
 * and repeat events are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.View;

final class HideAndScaleAltListener
  implements Animation.AnimationListener
{
  final RentUnitView outer;

  HideAndScaleAltListener(RentUnitView paramRentUnitView)
  {
    this.outer = paramRentUnitView;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    // The view is hidden and no longer takes layout space.
    this.outer.checkIcon.setVisibility(View.GONE);
    AnimationSet localAnimationSet = new AnimationSet(true);
    ScaleAnimation localScaleAnimation = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    localScaleAnimation.setDuration(RentUnitView.getAnimDuration(this.outer));
    localAnimationSet.addAnimation(localScaleAnimation);
    // Fill-after keeps bagIcon at its final 1x state once the scale finishes.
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
