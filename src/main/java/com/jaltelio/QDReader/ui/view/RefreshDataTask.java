package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

/**
 * Runnable with the same path as LoadDataTask. It fetches the page for the view's current mode and
 * pageNumber and sends the JSON to the handler as a what-1 message.
 */
final class RefreshDataTask
  implements Runnable
{
  final ForumCommentView commentView;

  RefreshDataTask(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void run()
  {
    JSONObject json = this.commentView.commentHelper.fetchComments(this.commentView.mode, this.commentView.pageNumber);
    Message message = new Message();
    message.what = 1;
    message.obj = json;
    this.commentView.handler.sendMessage(message);
  }
}
