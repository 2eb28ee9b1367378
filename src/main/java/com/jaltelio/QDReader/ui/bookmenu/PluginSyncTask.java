/*
 * Runs on the sync thread. It downloads the plugin list, parses update info when that succeeds,
 * then signals the activity's handler with 0 for success or 1 for failure.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.model.UpdateChecker;
import com.jaltelio.QDReader.stat.HttpUtil;

final class PluginSyncTask implements Runnable {
    PluginSyncTask(PluginClickListener listener) {
        this.owner = listener;
    }
    @Override
    public final void run() {
        if (HttpUtil.syncPluginList(owner.activity)) {
            owner.activity.pluginHelper.parseUpdateInfo();
            owner.activity.handler.sendEmptyMessage(0);
        } else {
            owner.activity.handler.sendEmptyMessage(1);
        }
    }

    final PluginClickListener owner;
}
