/*
 * While the owner's expandView has its left panel open, any touch closes that panel and is
 * consumed; otherwise false is returned so the touch is handled normally.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener
  implements View.OnTouchListener
{
  final TopListView owner;

  TouchDismissListener(TopListView paramTopListView)
  {
    this.owner = paramTopListView;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (this.owner.expandView.isLeftOpen())
    {
      this.owner.expandView.closeOpenPanel();
      return true;
    }
    return false;
  }
}
