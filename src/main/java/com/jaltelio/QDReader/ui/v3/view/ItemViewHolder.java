/*
 * Holds one row's count, icon and label views; the byte argument of the package-visible
 * constructor is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    public TextView count;
    public ImageView icon;
    public TextView label;
    final FindView outer;

    private ItemViewHolder(FindView outer) {
        this.outer = outer;
    }

    ItemViewHolder(FindView outer, byte unused) {
        this(outer);
    }
}
