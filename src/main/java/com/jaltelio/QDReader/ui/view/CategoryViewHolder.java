package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder
{
  public TextView authorView;
  public TextView filterView;
  public TextView nameView;
  public TextView priceView;
  public TextView statusView;
  public TextView subtitleView;
  public TextView summaryView;
  public TextView descView;
  public ImageView coverView;
  public TextView titleView;

  private CategoryViewHolder()
  {
  }

  /**
   * The byte value is ignored. It only exposes the private constructor to the package.
   */
  CategoryViewHolder(byte paramByte)
  {
    this();
  }
}
