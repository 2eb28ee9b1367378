/*
 * Holds one row's child views so PostAdapter can reuse them through the row's tag without looking
 * them up again.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PostViewHolder
{
  public RelativeLayout bodyBg;
  public TextView nickname;
  public View leftView;
  public TextView timeText;
  public TextView bodyText;
  public View rightView;

  private PostViewHolder()
  {
  }

  PostViewHolder(byte paramByte)
  {
    this();
  }
}
