/*
 * Touch listener for a book list that never consumes the event: onTouch always returns false, so
 * the touched view still handles the touch itself.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class BookListTouchListener
  implements View.OnTouchListener
{
  final BookStore_BookList owner;

  BookListTouchListener(BookStore_BookList paramBookStore_BookList)
  {
    this.owner = paramBookStore_BookList;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (BookStore_BookList.getCachedData(this.owner) != null)
      BookStore_BookList.getCachedData(this.owner);
    return false;
  }
}
