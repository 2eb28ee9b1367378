/*
 * Runnable that CommentHandler schedules after a successful post; it reloads the forum data
 * through the handler's view.
 */
package com.jaltelio.QDReader.ui.view;

final class ResetTask
  implements Runnable
{
  final CommentHandler handler;

  ResetTask(CommentHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    CommentHandler.getCommentView(this.handler).loadForumData();
  }
}
