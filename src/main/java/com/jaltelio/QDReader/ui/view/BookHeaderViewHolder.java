/*
 * Caches the cover, title, author and description views of one channel header row, as filled by
 * ChannelHeaderListAdapter; the byte constructor only forwards to the private one.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class BookHeaderViewHolder
{
  public TextView authorView;
  public TextView bookNameView;
  public TextView inforView;
  public ImageView coverView;
  final BookStorePage owner;

  private BookHeaderViewHolder(BookStorePage paramBookStorePage)
  {
    this.owner = paramBookStorePage;
  }

  BookHeaderViewHolder(BookStorePage paramBookStorePage, byte paramByte)
  {
    this(paramBookStorePage);
  }
}
