/*
 * Touch listener that dismisses the given popup window when a touch lands above the content's
 * first child, measured up from the toolbar's anchorView height, without consuming the event.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.support.DialogHelper2;

final class PopupOutsideTouchListener
  implements View.OnTouchListener
{
  final ChmToolbar bookshelfView;
  private final View content;
  private final PopupWindow window;
  
  PopupOutsideTouchListener(ChmToolbar paramBookshelfView, View paramView, PopupWindow paramPopupWindow)
  {
    this.bookshelfView = paramBookshelfView;
    this.content = paramView;
    this.window = paramPopupWindow;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // The content must be a LinearLayout with at least one child, or this line throws.
    int i = ((LinearLayout)this.content).getChildAt(0).getHeight();
    // For example, with an anchor 800 tall and a child 200 tall, touches with y below 600 dismiss
    // the window.
    if ((paramMotionEvent.getY() < this.bookshelfView.anchorView.getHeight() - i) && (this.window != null) && (this.window.isShowing())) {
      DialogHelper2.dismissPopup(this.window);
    }
    return false;
  }
}
