/*
 * Touch listener that hides the emoji grid on every touch event. It returns false, so the touched
 * view still handles the event normally.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class HideOnTouchListener2
  implements View.OnTouchListener
{
  final ForumCommentView commentView;

  HideOnTouchListener2(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    ForumCommentView.getEmojiGrid(this.commentView).setVisibility(View.GONE);
    return false;
  }
}
