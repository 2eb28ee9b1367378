/*
 * Keeps the title, subtitle, time and cover views of one channel list row, tied to its owning
 * channel view.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
  public TextView subtitleText;
  public TextView timeText;
  public TextView titleText;
  public ImageView coverImage;
  final BookstoreChannelView owner;

  private ViewHolder(BookstoreChannelView paramBookstoreChannelView)
  {
    this.owner = paramBookstoreChannelView;
  }

  /**
   * The byte argument is ignored; this constructor only delegates to the private one.
   */
  ViewHolder(BookstoreChannelView paramBookstoreChannelView, byte paramByte)
  {
    this(paramBookstoreChannelView);
  }
}
