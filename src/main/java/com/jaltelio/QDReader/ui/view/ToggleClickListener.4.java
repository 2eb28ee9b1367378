package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Holds no state; each click calls togglePanel on the owning view.
 */
final class ToggleClickListener
  implements View.OnClickListener
{
  final ForumCommentView commentView;

  ToggleClickListener(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void onClick(View view)
  {
    ForumCommentView.togglePanel(this.commentView);
  }
}
