/*
 * Runnable that posts a comment with the given content and title under the view's mode. It passes
 * the Sina and QQ login flags read at the moment run() executes, not when the task was built. The
 * JSON reply goes to the view's handler as a what-2 message, for CommentHandler's posting branch.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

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
    JSONObject json = this.commentView.commentHelper.postComment(this.commentView.mode, this.content, this.title, ForumCommentView.getSinaLoggedIn(this.commentView), ForumCommentView.getQqLoggedIn(this.commentView));
    Message message = new Message();
    message.what = 2;
    message.obj = json;
    this.commentView.handler.sendMessage(message);
  }
}
