package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.support.PluginChecker;

final class PraiseCheckRunnable implements Runnable {
    final PluginView pluginView;

    PraiseCheckRunnable(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    @Override
    public final void run() {
        PluginChecker checker = new PluginChecker(pluginView.activity);
        // Sends message 3 to load the icon only when iconPath is already downloaded; otherwise
        // nothing happens.
        if (checker.isDownloaded(pluginView.pluginInfo.iconPath)) {
            PluginView.getMessageHandler(pluginView).sendEmptyMessage(3);
        }
    }
}
