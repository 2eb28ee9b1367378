/*
 * Row holder for the shake list that caches a row's cover image and five text views so recycled
 * rows skip the lookups.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

final class ShakeViewHolder {
    public TextView authorView;
    public TextView categoryView;
    public ImageView coverView;
    public TextView chapterView;
    public TextView nameView;
    public TextView timeView;

    final ShakeActivity activity;

    private ShakeViewHolder(final ShakeActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte value is unused; this constructor only forwards to the private one.
     */
    ShakeViewHolder(final ShakeActivity activity, byte b) {
        this(activity);
    }
}
