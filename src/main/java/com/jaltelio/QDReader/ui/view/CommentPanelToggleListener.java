package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Holds no state; each click calls togglePanel on the owning view.
 */
final class CommentPanelToggleListener
  implements View.OnClickListener
{
  final ForumCommentView commentView;

  CommentPanelToggleListener(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void onClick(View view)
  {
    ForumCommentView.submitComment(this.commentView);
  }
}
