package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views for a book row, kept in the row's tag.
 */
final class BookItemViewHolder {
	public ImageView coverImage;
    public ImageView bookIcon;
    public TextView nameText;
    public TextView authorText;
    public CheckBox selectBox;
}
