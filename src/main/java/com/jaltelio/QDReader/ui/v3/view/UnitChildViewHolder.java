/*
 * Caches the chapter-name label of one child row in a list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class UnitChildViewHolder
{
  public TextView chapterNameView;

  private UnitChildViewHolder()
  {
  }

  UnitChildViewHolder(byte paramByte)
  {
    this();
  }
}
