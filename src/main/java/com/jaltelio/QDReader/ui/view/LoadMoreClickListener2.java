/*
 * Footer click listener that first sets the footer text to a loading label and then asks the view
 * to load the next page.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class LoadMoreClickListener2
  implements View.OnClickListener
{
  final ForumCommentView commentView;

  LoadMoreClickListener2(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void onClick(View view)
  {
    this.commentView.footerName.setText("加载中...");
    this.commentView.loadNextPage();
  }
}
