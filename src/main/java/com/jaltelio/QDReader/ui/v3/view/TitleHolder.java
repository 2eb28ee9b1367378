/*
 * Holds a row's title view; the byte constructor argument is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class TitleHolder {
    public TextView titleView;
    final FindView outer;

    private TitleHolder(FindView outer) {
        this.outer = outer;
    }

    TitleHolder(FindView outer, byte unused) {
        this(outer);
    }
}
