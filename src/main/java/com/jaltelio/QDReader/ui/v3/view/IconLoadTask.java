package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

/**
 * Runs off the UI thread: caches the plugin's icon image, then posts what 3 so the handler shows
 * it. Nothing is posted when the icon could not be fetched.
 */
final class IconLoadTask implements Runnable {
    final PluginView pluginView;

    IconLoadTask(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    @Override
    public final void run() {
        if (pluginView.adRequestManager.cacheImage(pluginView.pluginInfo.extraInfo)) {
            Message message = new Message();
            message.what = 3;
            PluginView.getMessageHandler(pluginView).sendMessage(message);
        }
    }
}
