/*
 * Caches a search row's subviews on the row through setTag, so each inflated view looks them up
 * only once.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchItemHolder {
    public TextView authorText;
    public TextView chapterText;
    public ImageView coverImage;
    public TextView nameText;
    public TextView saleCountText;
    public TextView timeText;
    public TextView unitCountText;
}
