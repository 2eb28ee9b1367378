/*
 * Submits a page index and size for the current book through BookDownloader and posts the outcome
 * to the rental view's handler as message 4, with the server's Result in arg1 and its Message text
 * in obj.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import org.json.JSONObject;

final class SubmitResultTask
  implements Runnable
{
  final RentUnitView outer;
  private final int pageIndex;
  private final int pageSize;

  SubmitResultTask(RentUnitView paramRentUnitView, int paramInt1, int paramInt2)
  {
    this.outer = paramRentUnitView;
    this.pageIndex = paramInt1;
    this.pageSize = paramInt2;
  }

  @Override
  public final void run()
  {
    JSONObject localJSONObject = new BookDownloader(this.outer.buyActivity.app, this.outer.buyActivity.qdBookId).submitPage(this.pageIndex, this.pageSize);
    Message localMessage = new Message();
    localMessage.what = 4;
    // A null response and a response missing Result or Message, which makes the getters throw, are
    // both reported as -1 with the same network error text.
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
        localMessage.obj = localJSONObject.getString("Message");
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        localMessage.arg1 = -1;
        localMessage.obj = "访问网络失败,请检查网络";
      }
    }
    RentUnitView.getUnitHandler(this.outer).sendMessage(localMessage);
  }
}
