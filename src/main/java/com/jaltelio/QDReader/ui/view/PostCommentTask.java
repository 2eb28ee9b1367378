package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

/**
 * Both share flags are read when run, not when built, so a toggle in between still affects the
 * post. The reply goes to the handler as message 2.
 */
final class PostCommentTask
  implements Runnable
{
  final ForumCommentView commentView;
  private final String content;
  private final String title;

  PostCommentTask(ForumCommentView view, String content, String title)
  {
    this.commentView = view;
    this.content = content;
    this.title = title;
  }

  @Override
  public final void run()
  {
    JSONObject json = this.commentView.forumApi.postComment(this.commentView.topicId, this.content, this.title, ForumCommentView.getSinaShareFlag(this.commentView), ForumCommentView.getTencentShareFlag(this.commentView));
    Message message = new Message();
    message.what = 2;
    message.obj = json;
    this.commentView.handler.sendMessage(message);
  }
}
