/*
 * Drawer scroll listener for the shake screen whose start and end callbacks both take no action.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

final class ShakeDrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {
    final ShakeActivity activity;

    ShakeDrawerScrollListener(ShakeActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.widget.SlidingDrawer.OnDrawerScrollListener
    public final void onScrollStarted() {
    }

    @Override // android.widget.SlidingDrawer.OnDrawerScrollListener
    public final void onScrollEnded() {
    }
}
