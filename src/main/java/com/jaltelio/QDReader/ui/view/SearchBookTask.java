/*
 * Background job that fetches one search page through the owner's bookCache. It posts the JSON
 * reply, or null on failure, to the owner's handler as message 1, and SearchBookHandler adds that
 * page to the result rows.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class SearchBookTask
  implements Runnable
{
  final SearchBookView_BookStore_BookList owner;
  private final String url;

  SearchBookTask(SearchBookView_BookStore_BookList paramSearchBookView_BookStore_BookList, String paramString)
  {
    this.owner = paramSearchBookView_BookStore_BookList;
    this.url = paramString;
  }

  public final void run()
  {
    JSONObject localJSONObject = this.owner.bookCache.requestJson(this.url, "UTF-8");

    String str = "大搜索数据===" + localJSONObject;

    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = localJSONObject;
    this.owner.handler.sendMessage(localMessage);
  }
}
