package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

/**
 * Adds several books in one host call. The arrays are held by reference, so later caller changes
 * are seen.
 */
final class BatchAddAction
  implements OnCompleteListener
{
  final TouchListener listener;
  private final int[] bookIds;
  private final String[] names;
  
  BatchAddAction(TouchListener paramTouchListener, int[] paramArrayOfInt, String[] paramArrayOfString)
  {
    this.listener = paramTouchListener;
    this.bookIds = paramArrayOfInt;
    this.names = paramArrayOfString;
  }
  
  @Override
  public final void onComplete()
  {
    TouchListener.getHost(this.listener).addBooks(this.bookIds, this.names);
  }
}
