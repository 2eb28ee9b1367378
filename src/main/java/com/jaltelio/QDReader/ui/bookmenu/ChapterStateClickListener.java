/*
 * Dialog button handler: a click asks the activity's shelfDataLoader to start a download for the
 * id captured at construction, passing 1 as the second argument, then cancels the dialog.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class ChapterStateClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  private final int chapterId;

  ChapterStateClickListener(MainActivity activity, int chapterId)
  {
    this.activity = activity;
    this.chapterId = chapterId;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.shelfDataLoader.startDownload(this.chapterId, 1);
    if (dialog != null)
      dialog.cancel();
  }
}
