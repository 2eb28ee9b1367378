/*
 * Sends the comment fields prepared by submitComment through ApiClient.postComment off the UI
 * thread, then passes the response to the view's handler with what = 2, where a null response is
 * shown as a failed submit.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class SubmitRunnable
  implements Runnable
{
  SubmitRunnable(FeedbackForumView paramFeedbackForumView)
  {
    this.view = paramFeedbackForumView;
  }

  @Override
  public final void run()
  {
    // 将输入的内容直接发送出去
    JSONObject localJSONObject1 = this.view.api.postComment(FeedbackForumView.getRid(this.view), FeedbackForumView.getCategoryId(this.view), FeedbackForumView.getContent(this.view), FeedbackForumView.getParentId(this.view), FeedbackForumView.getQuoteId(this.view), FeedbackForumView.getPageNo(this.view));
    Message localMessage = new Message();
    localMessage.what = 2;
    localMessage.obj = localJSONObject1;
    this.view.handler.sendMessage(localMessage);
  }

  final FeedbackForumView view;
}
