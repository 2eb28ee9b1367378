/*
 * Fetches a thread's review and post list off the UI thread and hands the resulting JSON to the
 * view's handler as a message with what = 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.api.ApiClient;

import org.json.JSONObject;

final class FetchPostsRunnable
  implements Runnable
{
  FetchPostsRunnable(FeedbackForumView paramFeedbackForumView)
  {
    this.view = paramFeedbackForumView;
  }

  @Override
  public final void run()
  {
      ApiClient localApiClient = this.view.api;
      String str1 = "http://bbs.reader.example/ajax/mobileapi.ashx?ajaxmethod=getreviewandpostlist&rid=";
      String str2 = this.view.ridText;
      // parseInt normalizes the id, so "007" is requested as 7.
      int i = Integer.parseInt(str2);
      String str3 = str1 + i;
      
      // 取帖子信息
      JSONObject localJSONObject = localApiClient.get(str3);
      // The JSON may be null; ForumHandler treats that as a load failure.
      Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = localJSONObject;
    this.view.handler.sendMessage(localMessage);
  }

  final FeedbackForumView view;
}
