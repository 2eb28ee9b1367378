/*
 * Holds references to one purchase row's views (arrow, labels and check box) so the row can be
 * reused without looking them up again.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class BuyUnitViewHolder
{
  public ImageView arrowView;
  public TextView bagStatusView;
  public TextView infoView;
  public TextView nameView;
  public CheckBox selectBox;
  public TextView statusView;

  private BuyUnitViewHolder()
  {
  }

  BuyUnitViewHolder(byte paramByte)
  {
    this();
  }
}
