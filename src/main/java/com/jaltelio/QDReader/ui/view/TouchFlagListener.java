package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class TouchFlagListener
  implements View.OnTouchListener
{
  final RecommendView owner;

  TouchFlagListener(RecommendView paramRecommendView)
  {
    this.owner = paramRecommendView;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Flag stays set while a touch is in progress; cleared on up or cancel.
    if ((paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) || (paramMotionEvent.getAction() == MotionEvent.ACTION_UP))
    {
      this.owner.pageHost.touchLocked = false;
      // Both branches return false so the event still reaches the view's own handling; this only
      // tracks touch state.
      return false;
    }
    this.owner.pageHost.touchLocked = true;
    return false;
  }
}
