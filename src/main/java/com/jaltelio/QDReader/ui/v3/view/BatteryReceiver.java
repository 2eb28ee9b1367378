/*
 * Keeps the battery percentage shown by the reader up to date from battery-change broadcasts, and
 * redraws the page when a pager exists to show it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {
    final ReaderView controller;

    BatteryReceiver(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        // The level is scaled to a percentage, e.g. level 45 with scale 50 gives 90; missing
        // extras default to 0 and 100, giving 0.
        this.controller.batteryLevel = (level * 100 / scale);
        if (this.controller.pageLoader != null) {
            this.controller.pageLoader.batteryLevel = this.controller.batteryLevel;
            // The redraw happens only when pageLoader exists; otherwise the value is kept on the
            // view for later use.
            ReaderView.redrawOf(this.controller);
        }
    }
}
