package com.jaltelio.QDReader.ui.v3.view;


final class PraiseCheckRunnable implements Runnable {
    final PluginView pluginView;

    PraiseCheckRunnable(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    @Override
    public final void run() {
        // Sends message 3 to load the icon only when the icon image is already cached; otherwise
        // nothing happens.
        if (pluginView.adRequestManager.loadDrawable(pluginView.pluginInfo.extraInfo) != null) {
            PluginView.getMessageHandler(pluginView).sendEmptyMessage(3);
        }
    }
}
