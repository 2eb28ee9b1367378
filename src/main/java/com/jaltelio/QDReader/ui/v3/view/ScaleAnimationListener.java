/*
 * When the animation it listens to ends, hides the check mark and plays a second animation that
 * shrinks the bag image from double size back to normal. Repeat and start events are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.View;

final class ScaleAnimationListener
  implements Animation.AnimationListener
{
  final BuyUnitView owner;

  ScaleAnimationListener(BuyUnitView paramBuyUnitView)
  {
    this.owner = paramBuyUnitView;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.owner.checkMarkView.setVisibility(View.GONE);
    AnimationSet localAnimationSet = new AnimationSet(true);
    // Scales both axes from 2 to 1 about pivots at 0.5 of the view's own size, which is its
    // centre.
    ScaleAnimation localScaleAnimation = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    localScaleAnimation.setDuration(BuyUnitView.getAnimationDuration(this.owner));
    localAnimationSet.addAnimation(localScaleAnimation);
    // Keeps the final scale after the animation ends instead of snapping back.
    localAnimationSet.setFillAfter(true);
    this.owner.bagImage.startAnimation(localAnimationSet);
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
