/*
 * Handles a tap in the auto-scroll speed dialog by turning the chosen item into a delay, saving it
 * on the ReaderView and in the "SettingAutoScroll" setting, then restarting auto-scroll.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

final class AutoScrollSpeedListener implements DialogInterface.OnClickListener {
    final ReaderView controller;

    AutoScrollSpeedListener(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper2.dismissDialog(dialog);
        // Item 0 gives 20, item 1 gives 50 and item 2 gives 100; any other index falls back to 50.
        // AutoScrollTask sleeps this many milliseconds between steps, so a larger value scrolls
        // more slowly.
        if (which == 2) {
            which = 100;
        } else if (which == 1) {
            which = 50;
        } else if (which == 0) {
            which = 20;
        } else {
            which = 50;
        }
        this.controller.autoScrollSpeed = which;
        this.controller.activity.getDataAccess().saveSetting("SettingAutoScroll", Integer.toString(this.controller.autoScrollSpeed));
        this.controller.startAutoScroll();
    }
}
