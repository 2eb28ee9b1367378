/*
 * Caches the five TextViews of one forum row, so they are looked up once per inflated view.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class ForumItemHolder
{
  public TextView body;
  public TextView nickname;
  public TextView replyCount;
  public TextView subject;
  public TextView time;

  private ForumItemHolder()
  {
  }

  ForumItemHolder(byte paramByte)
  {
    this();
  }
}
