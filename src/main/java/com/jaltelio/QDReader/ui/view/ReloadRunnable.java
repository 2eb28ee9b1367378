/*
 * Calls loadPosts on the handler's view; ForumHandler posts it 2000 ms after a successful submit,
 * when posts is null so a fetch starts.
 */
package com.jaltelio.QDReader.ui.view;

final class ReloadRunnable
  implements Runnable
{
  ReloadRunnable(ForumHandler paramForumHandler)
  {
    this.handler = paramForumHandler;
  }

  @Override
  public final void run()
  {
    ForumHandler.getFeedbackView(this.handler).loadPosts();
  }

  final ForumHandler handler;
}
