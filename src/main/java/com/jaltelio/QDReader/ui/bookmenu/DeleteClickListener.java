/*
 * Dialog button handler: a click removes the captured id through the activity's shelfDataLoader,
 * then cancels the dialog, skipping the cancel when no dialog is passed.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class DeleteClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  private final int chapterId;

  DeleteClickListener(MainActivity activity, int chapterId)
  {
    this.activity = activity;
    this.chapterId = chapterId;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.shelfDataLoader.remove(this.chapterId);
    if (dialog != null)
      dialog.cancel();
  }
}
