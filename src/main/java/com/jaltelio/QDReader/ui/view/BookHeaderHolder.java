/*
 * Caches the views of one book header row, tied to the RecommendView it belongs to.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class BookHeaderHolder
{
  public TextView authorView;
  public ImageView coverView;
  public TextView descView;
  final RecommendView owner;
  public TextView titleView;

  private BookHeaderHolder(RecommendView recommendView)
  {
    this.owner = recommendView;
  }

  /**
   * The byte argument is unused; this constructor only forwards to the private one.
   */
  BookHeaderHolder(RecommendView recommendView, byte b)
  {
    this(recommendView);
  }
}
