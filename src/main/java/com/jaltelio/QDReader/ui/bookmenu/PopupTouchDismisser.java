/*
 * Touch listener that dismisses the toolbar's infoPopup when a touch falls outside the vertical
 * span of bookMenuView's first child, and always returns false.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.support.DialogHelper2;

final class PopupTouchDismisser
  implements View.OnTouchListener
{
  final ChmToolbar bookshelfView;
  
  PopupTouchDismisser(ChmToolbar paramBookshelfView)
  {
    this.bookshelfView = paramBookshelfView;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // The top and bottom edges count as inside, so a touch exactly on either edge keeps the popup
    // open.
    if (((paramMotionEvent.getY() < this.bookshelfView.bookMenuView.getChildAt(0).getTop()) || (paramMotionEvent.getY() > this.bookshelfView.bookMenuView.getChildAt(0).getBottom())) && (this.bookshelfView.infoPopup != null) && (this.bookshelfView.infoPopup.isShowing())) {
      DialogHelper2.dismissPopup(this.bookshelfView.infoPopup);
    }
    return false;
  }
}
