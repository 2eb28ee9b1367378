/*
 * Touch listener that dismisses the toolbar's booksPopup when a touch lands above the settings
 * menu's first child, measured up from the given window height.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.support.DialogHelper2;

final class PopupHeightTouchListener
  implements View.OnTouchListener
{
  final ChmToolbar bookshelfView;
  private final int windowHeight;
  
  PopupHeightTouchListener(ChmToolbar paramBookshelfView, int paramInt)
  {
    this.bookshelfView = paramBookshelfView;
    this.windowHeight = paramInt;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    int i = this.bookshelfView.readerSettingsMenu.getChildAt(0).getHeight();
    // For example, with windowHeight 1000 and a child 300 tall, any touch with y below 700
    // dismisses a showing popup.
    if ((paramMotionEvent.getY() < this.windowHeight - i) && (this.bookshelfView.booksPopup != null) && (this.bookshelfView.booksPopup.isShowing())) {
      DialogHelper2.dismissPopup(this.bookshelfView.booksPopup);
    }
    // Returning false leaves the touch unconsumed, so the event still reaches other handlers.
    return false;
  }
}
