/*
 * Holds a row's root view and title text view for a RecommendView; the byte constructor only
 * forwards to the private one.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class ChannelItemHolder
{
  public View rootView;

  public TextView titleView;

  final RecommendView owner;

  private ChannelItemHolder(RecommendView paramRecommendView)
  {
    this.owner = paramRecommendView;
  }

  ChannelItemHolder(RecommendView paramRecommendView, byte paramByte)
  {
    this(paramRecommendView);
  }
}
