/*
 * Authorization callback that, on success, marks Sina as logged in on the comment view.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.auth.AuthResultListener;

final class ReloadTrigger
  implements AuthResultListener
{
  final ForumCommentView commentView;

  ReloadTrigger(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void onSuccess()
  {
    this.commentView.setSinaLoggedIn();
  }
}
