/*
 * Clears the shake screen's nomore flag through its static setter when the sliding drawer closes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

final class ShakeDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final ShakeActivity activity;

    ShakeDrawerCloseListener(ShakeActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.widget.SlidingDrawer.OnDrawerCloseListener
    public final void onDrawerClosed() {
        ShakeActivity.setNomore(this.activity, false);
    }
}
