/*
 * On any touch, shows the icon view if it is gone and hides the owner's menu; returning false lets
 * the touched view still handle the event.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class TouchShowListener
  implements View.OnTouchListener
{
  final BrowserView owner;

  TouchShowListener(BrowserView paramBrowserView)
  {
    this.owner = paramBrowserView;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (this.owner.iconView.getVisibility() == View.GONE)
      this.owner.iconView.setVisibility(View.VISIBLE);
    BrowserView.hideMenuOf(this.owner);
    return false;
  }
}
