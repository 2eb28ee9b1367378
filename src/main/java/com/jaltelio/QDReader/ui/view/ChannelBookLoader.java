/*
 * Builds the channel URL from the owner's channelId, fetches its JSON through the view's data
 * cache and posts the result to the owner's handler as a Message with what set to 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class ChannelBookLoader
  implements Runnable
{
  final BookstoreChannelView owner;

  ChannelBookLoader(BookstoreChannelView paramBookstoreChannelView)
  {
    this.owner = paramBookstoreChannelView;
  }

  @Override
  public final void run()
  {
    // channelId must hold a decimal integer; otherwise parseInt throws before any request is made.
    int i = Integer.parseInt(this.owner.channelId);
    String str = "http://api.bookstore.example/BookStoreAPI/GetBookChannel.ashx?cid=" + i;
    JSONObject localJSONObject = BookstoreChannelView.getDataCache(this.owner).requestJson(str, "UTF-8");
    Message localMessage = new Message();
    localMessage.what = 0;
    localMessage.obj = localJSONObject;
    this.owner.handler.sendMessage(localMessage);
  }
}
