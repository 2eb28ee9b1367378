package com.jaltelio.QDReader.ui.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip repeated findViewById lookups.
 */
final class BookCaseViewHolder
{
  public TextView authorText;
  public CheckBox checkBox;
  public ImageView coverImage;
  public TextView latestText;
  public TextView nameText;
  public TextView newIcon;
  public ImageView moreButton;
  public TextView percentText;
  public ProgressBar progressBar;
  public ImageView typeIcon;
}
