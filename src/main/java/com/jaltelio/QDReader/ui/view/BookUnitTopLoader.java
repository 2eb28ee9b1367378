/*
 * Fetches JSON from a fixed endpoint through the BookStorePage's loader object and posts it to the
 * page's result handler as a Message with what set to 1, leaving all parsing to that handler.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class BookUnitTopLoader
  implements Runnable
{
  final BookStorePage loader;

  BookUnitTopLoader(BookStorePage paramBookStorePage)
  {
    this.loader = paramBookStorePage;
  }

  @Override
  public final void run()
  {
    JSONObject localJSONObject = BookStorePage.getImageLoader(this.loader).requestJson("http://api.bookstore.example/BookUnit/GetBookUnitTop.ashx", "UTF-8");
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = localJSONObject;
    BookStorePage.getResultHandler(this.loader).sendMessage(localMessage);
  }
}
