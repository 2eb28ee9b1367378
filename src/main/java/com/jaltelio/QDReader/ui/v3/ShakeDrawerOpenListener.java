/*
 * When the sliding drawer opens, sets the shake screen's nomore flag and then asks it to load
 * books, in that order.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

final class ShakeDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final ShakeActivity activity;

    ShakeDrawerOpenListener(ShakeActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.widget.SlidingDrawer.OnDrawerOpenListener
    public final void onDrawerOpened() {
        ShakeActivity.setNomore(this.activity, true);
        this.activity.loadBooks();
    }
}
