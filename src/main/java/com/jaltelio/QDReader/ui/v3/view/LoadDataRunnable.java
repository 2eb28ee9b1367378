/*
 * Fetches chapter data for the activity's book through BookDownloader, passing the loaded-chapter
 * count, current chapter id and pending count, and posts the returned JSON to the view's handler
 * as a what-4 message.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import org.json.JSONObject;

final class LoadDataRunnable
  implements Runnable
{
  final BuyChapterView owner;

  LoadDataRunnable(BuyChapterView paramBuyChapterView)
  {
    this.owner = paramBuyChapterView;
  }

  @Override
  public final void run()
  {
    JSONObject localJSONObject = new BookDownloader(this.owner.activity.app, this.owner.activity.qdBookId).fetch(this.owner.chaptersLoaded, this.owner.activity.chapterId, this.owner.pendingCount);
    Message localMessage = new Message();
    localMessage.what = 4;
    localMessage.obj = localJSONObject;
    BuyChapterView.getHandler(this.owner).sendMessage(localMessage);
  }
}
