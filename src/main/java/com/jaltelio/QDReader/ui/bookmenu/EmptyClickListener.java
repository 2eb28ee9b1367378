/*
 * Dialog click listener tied to a BookDownloadHelper; its onClick ignores both the dialog and the
 * button index, so clicking does no extra work.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class EmptyClickListener
  implements DialogInterface.OnClickListener
{
  final BookDownloadHelper host;
  
  EmptyClickListener(BookDownloadHelper paramBookshelfHost)
  {
    this.host = paramBookshelfHost;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
