package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.data.BookDownloader;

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
   * Downloads the book's JSON using the panel's downloadInfo. It posts the result as what=2 to the
   * BuyUnitView handler, which handles it on that handler's thread.
   */
  public final void run()
  {
    JSONObject obj;
    obj = (new BookDownloader(ChapterGroupClickListener.getPanel(host).panel.activity, ChapterGroupClickListener.getPanel(host).panel.downloadInfo)).download(ChapterGroupClickListener.getPanel(host).panel.downloadInfo, bookId);
    Message message;
    message = new Message();
    message.what = 2;
    message.obj = obj;
    BuyUnitView.getHandler(ChapterGroupClickListener.getPanel(host)).sendMessage(message);
  }

  private final long bookId;
  final ChapterGroupClickListener host;
}
