package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogUtils;

/**
 * Maps the chosen item to the auto-scroll sleep in milliseconds: 0→20, 1→50, 2→100, anything
 * else→50. A larger value gives slower scrolling.
 */
final class AutoScrollSpeedListener implements DialogInterface.OnClickListener {
    final ReaderController controller;

    AutoScrollSpeedListener(ReaderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtils.dismiss(dialog);
        if (which == 2) {
            which = 100;
        } else if (which == 1) {
            which = 50;
        } else if (which == 0) {
            which = 20;
        } else {
            which = 50;
        }
        this.controller.autoScrollInterval = which;
        // Saved as a string so the choice persists, then scrolling restarts with the new interval.
        this.controller.activity.getSettings().putString("SettingAutoScroll", Integer.toString(this.controller.autoScrollInterval));
        this.controller.startAutoScroll();
    }
}
