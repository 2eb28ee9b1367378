/*
 * Touch listener that holds a PopupWindow. On ACTION_DOWN, when the popup is present, it calls
 * isShowing. Every event returns false, so the touch is never consumed.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener
  implements View.OnTouchListener
{
  final ForumCommentView commentView;
  private final PopupWindow popupWindow;

  PopupDismissListener(ForumCommentView view, PopupWindow popupWindow)
  {
    this.commentView = view;
    this.popupWindow = popupWindow;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if ((event.getAction() == MotionEvent.ACTION_DOWN) && (this.popupWindow != null))
      this.popupWindow.isShowing();
    return false;
  }
}
