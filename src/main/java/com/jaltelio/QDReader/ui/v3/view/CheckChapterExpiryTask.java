/*
 * Checks the login and book ownership, then asks the server for a book's chapter IDs and reports
 * back through the rental view's handler as message 3. arg1 is -1 for every local or network
 * failure, with an error text in obj. Otherwise arg1 is the server's Result, and obj holds either
 * the collected chapter IDs or the server's Message. Along the way the task may write the owner
 * and the latest rental expiry into the stored book.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class CheckChapterExpiryTask
  implements Runnable
{
  final RentUnitView outer;
  private final String bookId;
  private final int flag;

  CheckChapterExpiryTask(RentUnitView paramRentUnitView, String paramString, int paramInt)
  {
    this.outer = paramRentUnitView;
    this.bookId = paramString;
    this.flag = paramInt;
  }

  @Override
  public final void run()
  {
    BookDownloader localApiClient = new BookDownloader(this.outer.buyActivity.app, this.outer.buyActivity.qdBookId);
    long l1 = localApiClient.getUserId();
    Message localMessage;
    // A user ID of 0 means no login, and a negative ID is treated as a network failure; both stop
    // before any request is made.
    if (l1 == 0L)
    {
      localMessage = new Message();
      localMessage.what = 3;
      localMessage.arg1 = -1;
      localMessage.obj = "未登录，请重新登录";
      RentUnitView.getUnitHandler(this.outer).sendMessage(localMessage);
      return;
    }
    if (l1 < 0L)
    {
      localMessage = new Message();
      localMessage.what = 3;
      localMessage.arg1 = -1;
      localMessage.obj = "联网失败，请检查网络";
      RentUnitView.getUnitHandler(this.outer).sendMessage(localMessage);
      return;
    }
    // bind the downloaded book to the current user if it has no owner yet
    if (this.outer.buyActivity.unitInfo.qdUserId <= 0L)
    {
      this.outer.buyActivity.unitInfo.qdUserId = l1;
      this.outer.buyActivity.getDataAccess().updateBook(this.outer.buyActivity.unitInfo);
    }
    // After the binding above, this check only fails for a book already owned by another user:
    // owner 0 with user 42 becomes 42 and passes, while owner 17 with user 42 is rejected.
    if (this.outer.buyActivity.unitInfo.qdUserId != l1)
    {
      localMessage = new Message();
      localMessage.what = 3;
      localMessage.arg1 = -1;
      localMessage.obj = "当前用户与下载用户不匹配，请删除本书后重新下载";
      RentUnitView.getUnitHandler(this.outer).sendMessage(localMessage);
      return;
    }
    int i = this.outer.buyActivity.qdBookId;
    JSONObject localJSONObject1 = localApiClient.requestChapterIds(this.bookId, 1, this.flag);
    localMessage = new Message();
    localMessage.what = 3;
    if (localJSONObject1 == null)
    {
      localMessage.arg1 = -1;
      localMessage.obj = "访问网络失败,请检查网络";
    }
    else
    {
      try
      {
        localMessage.arg1 = localJSONObject1.getInt("Result");
        // A negative Result keeps the server's Message as obj instead of a list.
        if (localMessage.arg1 >= 0)
        {
          ArrayList localArrayList = new ArrayList();
          JSONArray localJSONArray1 = localJSONObject1.getJSONArray("Data");
          for (int j = 0; j < localJSONArray1.length(); j++)
          {
            JSONObject localJSONObject2 = localJSONArray1.getJSONObject(j);
            JSONArray localJSONArray2 = localJSONObject2.getJSONArray("ChapterIds");
            for (int k = 0; k < localJSONArray2.length(); k++)
            {
              // IDs from all Data entries are flattened into one list, and a non-integer entry
              // becomes 0.
              localArrayList.add(Integer.valueOf(localJSONArray2.optInt(k, 0)));
            }
            long l2 = localJSONObject2.optLong("ExpiredTime");
            // A zero expiry is ignored and only a changed one is saved, once per entry. For
            // example, entries of 100, 0 and 200 cause two writes and leave 200.
            if ((this.outer.buyActivity.unitInfo.lastRentExpiredTime != l2) && (l2 != 0L))
            {
              this.outer.buyActivity.unitInfo.lastRentExpiredTime = l2;
              this.outer.buyActivity.getDataAccess().updateBook(this.outer.buyActivity.unitInfo);
            }
          }
          localMessage.obj = localArrayList;
        }
        else
        {
          localMessage.obj = localJSONObject1.getString("Message");
        }
      }
      catch (Exception localException)
      {
        // Any missing key or type mismatch in the response lands here and is reported as a network
        // failure.
        localException.printStackTrace();
        localMessage.arg1 = -1;
        localMessage.obj = "访问网络失败,请检查网络";
      }
    }
    RentUnitView.getUnitHandler(this.outer).sendMessage(localMessage);
  }
}
