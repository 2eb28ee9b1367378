package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

/**
 * Adds several books in one batch update call. The arrays are held by reference, so later caller changes
 * are seen.
 */
final class BatchAddAction
  implements OnCompleteListener
{
  final BookDownloadHelper helper;
  private final int[] bookIds;
  private final String[] names;
  
  BatchAddAction(BookDownloadHelper paramBookDownloadHelper, int[] paramArrayOfInt, String[] paramArrayOfString)
  {
    this.helper = paramBookDownloadHelper;
    this.bookIds = paramArrayOfInt;
    this.names = paramArrayOfString;
  }
  
  @Override
  public final void onComplete()
  {
    this.helper.batchUpdate(this.bookIds, this.names);
  }
}
