/*
 * Holds the views of one category book row so an adapter can fill them without repeated lookups;
 * the byte constructor only forwards to the private one.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder
{
  public TextView authorView;
  public TextView chapterView;
  public TextView nameView;
  public TextView timeView;
  public TextView extraView;
  public TextView indexView;
  public TextView wordCountView;
  public TextView unitCountView;
  public ImageView coverView;
  public TextView unitSaleView;

  private CategoryViewHolder()
  {
  }

  CategoryViewHolder(byte paramByte)
  {
    this();
  }
}
