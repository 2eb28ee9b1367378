package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import org.json.JSONObject;

final class JsonFetchTask
  implements Runnable
{
  JsonFetchTask(ChapterGroupClickListener controller, long l)
  {
    host = controller;
    bookId = l;
  }

  /**
   * Fetches the chapters of the unit given at construction. It posts the result as what=2 to the
   * BuyUnitView handler, which handles it on that handler's thread.
   */
  public final void run()
  {
    JSONObject obj;
    obj = (new BookDownloader(ChapterGroupClickListener.getPanel(host).buyActivity.app, ChapterGroupClickListener.getPanel(host).buyActivity.qdBookId)).fetchUnitInfo(ChapterGroupClickListener.getPanel(host).buyActivity.qdBookId, bookId);
    Message message;
    message = new Message();
    message.what = 2;
    message.obj = obj;
    BuyUnitView.getHandler(ChapterGroupClickListener.getPanel(host)).sendMessage(message);
  }

  private final long bookId;
  final ChapterGroupClickListener host;
}
