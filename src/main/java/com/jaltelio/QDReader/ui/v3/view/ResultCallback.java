/*
 * Passes each progress report to the directory view's handler as a what-2 message, with the title
 * in obj and the percentage in arg1, the layout ChapterSplitHandler reads.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.paging.search.ChapterListener;

final class ResultCallback
  implements ChapterListener
{
  final BookDirectoryView owner;

  ResultCallback(BookDirectoryView paramBookDirectoryView)
  {
    this.owner = paramBookDirectoryView;
  }

  @Override
  public final void onProgress(String paramString, int paramInt)
  {
    Message localMessage = new Message();
    localMessage.what = 2;
    localMessage.obj = paramString;
    localMessage.arg1 = paramInt;
    this.owner.handler.sendMessage(localMessage);
  }
}
