/*
 * Runnable that fetches the comment page for the view's current mode and pageNumber. It sends the
 * resulting JSON to the view's handler as a what-1 message, which CommentHandler appends to the
 * list.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class LoadDataTask
  implements Runnable
{
  final ForumCommentView commentView;

  LoadDataTask(ForumCommentView view)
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
