/*
 * Caches the child views of one recommendation row so RecommendNavAdapter can refill a recycled
 * view without looking them up again.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RecommendNavHolder
{
  public TextView descText;
  public TextView nameText;
  public LinearLayout navLayout;
  public ImageView typeImage;
  public ImageView coverImage;

  private RecommendNavHolder()
  {
  }

  RecommendNavHolder(byte paramByte)
  {
    this();
  }
}
