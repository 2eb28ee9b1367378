/*
 * Completion listener that holds a TouchListener but has an empty onComplete, so invoking it does
 * nothing.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class BookListLoader
  implements OnCompleteListener
{
  final TouchListener listener;
  
  BookListLoader(TouchListener paramTouchListener)
  {
    this.listener = paramTouchListener;
  }
  
  @Override
  public final void onComplete() {}
}
