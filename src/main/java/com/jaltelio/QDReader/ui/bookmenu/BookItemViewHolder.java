package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class BookItemViewHolder
{

    private BookItemViewHolder()
    {
    }

    /**
     * The byte argument is unused; this only calls the private constructor.
     */
    BookItemViewHolder(byte byte0)
    {
        this();
    }

    public TextView titleView;
    public TextView subtitleView;
    public CheckBox checkBox;
    public TextView statusView;

    // Cached child views for a book row of the update-notify list, kept in the row's tag.
    public ImageView coverImage;
    public ImageView bookIcon;
    public TextView nameText;
    public TextView authorText;
    public CheckBox selectBox;
}
