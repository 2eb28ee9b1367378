/*
 * Click listener that only hides the view's emoji grid; the face button's icon and tag are left as
 * they were.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class HideEmojiClickListener
  implements View.OnClickListener
{
  final ForumCommentView commentView;

  HideEmojiClickListener(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void onClick(View view)
  {
    ForumCommentView.getEmojiGrid(this.commentView).setVisibility(View.GONE);
  }
}
