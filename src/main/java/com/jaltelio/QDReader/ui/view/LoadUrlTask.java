/*
 * Fetches list.loadUrl as UTF-8 JSON, logs it, and posts the result, possibly null, to the list's
 * handler as a message with what 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

final class LoadUrlTask
  implements Runnable
{
  final BookStore_BookList list;

  LoadUrlTask(BookStore_BookList bookList)
  {
    this.list = bookList;
  }

  public final void run()
  {
    JSONObject result = this.list.dataFetcher.requestJson(this.list.loadUrl, "UTF-8");
    // String.valueOf turns a null reply into the text "null" instead of throwing.
    StringBuilder logText = new StringBuilder(String.valueOf(result)).append(".");
    Log.e("json", String.valueOf(logText));
    Message message = new Message();
    message.what = 1;
    message.obj = result;
    this.list.handler.sendMessage(message);
  }
}
