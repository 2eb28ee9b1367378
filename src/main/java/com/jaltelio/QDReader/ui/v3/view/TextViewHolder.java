/*
 * Holds one row's text view; the byte constructor just calls the private one.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class TextViewHolder
{
  public TextView text;

  private TextViewHolder()
  {
  }

  TextViewHolder(byte paramByte)
  {
    this();
  }
}
