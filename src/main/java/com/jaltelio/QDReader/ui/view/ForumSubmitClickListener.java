package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Holds no state; each click calls submitComment on the owning view.
 */
final class ForumSubmitClickListener
  implements View.OnClickListener
{
  final ForumCommentView commentView;

  ForumSubmitClickListener(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void onClick(View view)
  {
    ForumCommentView.submitComment(this.commentView);
  }
}
