/*
 * Holds a category row's name text and delete button so getView skips repeated view lookups.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    ViewHolder()
    {
    }

    public ImageView deleteButton;
    public TextView nameView;
}
