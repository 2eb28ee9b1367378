/*
 * Holds a row's name and cover views so RecommendAdapter looks them up only once per row.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommendViewHolder {
    public TextView nameView;
    public ImageView coverView;
}
