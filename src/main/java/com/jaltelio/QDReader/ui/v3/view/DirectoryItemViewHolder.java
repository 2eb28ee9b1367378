/*
 * Holds the views of one directory row: check box, container and four text fields.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DirectoryItemViewHolder
{
  CheckBox checkBox;
  LinearLayout container;
  TextView description;
  TextView price;
  TextView subtitle;
  TextView title;
}
