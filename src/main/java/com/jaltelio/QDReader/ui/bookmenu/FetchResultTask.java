/*
 * Background job that reads an id from the start of the input, calls BookDownloader.buyChapters
 * with that id and the whole input, and posts what 1000013 to the host's handler. A null reply or
 * any JSON error gives arg1 -1 with a fixed network-error text. Otherwise arg1 is the reply's
 * Result and arg2 is the position.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

import com.jaltelio.QDReader.stat.BookDownloader;

final class FetchResultTask
  implements Runnable
{
  final BookDownloadHelper host;
  private final String input;
  private final int position;
  private final ArrayList list;
  
  FetchResultTask(BookDownloadHelper paramBookshelfHost, String paramString, int paramInt, ArrayList paramArrayList)
  {
    this.host = paramBookshelfHost;
    this.input = paramString;
    this.position = paramInt;
    this.list = paramArrayList;
  }
  
  @Override
  public final void run()
  {
    // The id is the part of the input before the first comma, if there is one
    int i = this.input.indexOf(",") >= 0 ? Integer.valueOf(this.input.substring(0, this.input.indexOf(","))).intValue() : Integer.valueOf(this.input).intValue();
    // The input must begin with an integer, because the parse above sits outside the try: a
    // NumberFormatException leaves run without sending any message.
    JSONObject localJSONObject = new BookDownloader(this.host.app, this.position).buyChapters(i, 3, 0, this.input);
    Message localMessage = new Message();
    localMessage.what = 1000013;
    if (localJSONObject == null)
    {
      localMessage.arg1 = -1;
      localMessage.obj = "访问网络失败,请检查网络";
    }
    else
    {
      try
      {
        localMessage.arg1 = localJSONObject.getInt("Result");
        localMessage.arg2 = this.position;
        // For example, Result 1 hands the caller's list back in obj, while Result 0 or below
        // carries the server's Message text instead.
        if (localMessage.arg1 > 0)
        {
          localMessage.obj = this.list;
        }
        else
        {
          localMessage.obj = localJSONObject.getString("Message");
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        localMessage.arg1 = -1;
        localMessage.obj = "访问网络失败,请检查网络";
      }
    }
    BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
  }
}
