/*
 * Groups the cover image and eight text views of one channel book row, with no behavior of its
 * own.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelBookHolder
{
  public ImageView coverImage;
  public TextView authorText;
  public TextView countText;
  public TextView descText;
  public TextView nameText;
  public TextView ratingText;
  public TextView statusText;
  public TextView tagText;
  public TextView timeText;
}
