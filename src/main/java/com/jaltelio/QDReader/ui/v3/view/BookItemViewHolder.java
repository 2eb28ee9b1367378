/*
 * Holds one book row's check box and title, subtitle and detail text views; the byte constructor
 * just calls the private one.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.TextView;

final class BookItemViewHolder
{
  public CheckBox checkBox;
  public TextView detail;
  public TextView subtitle;
  public TextView title;

  private BookItemViewHolder()
  {
  }

  BookItemViewHolder(byte paramByte)
  {
    this();
  }
}
