/*
 * Handles the download button of the speech-plugin dialog. It opens the stored URL through the
 * manager's application, then starts a new thread that runs a DownloadStatTask built from this
 * listener.
 */
package com.jaltelio.QDReader.tts;

import android.content.DialogInterface;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final TtsManager manager;
    private final String url;

    static TtsManager getManager(DownloadClickListener listener) {
        return listener.manager;
    }

    DownloadClickListener(TtsManager manager, String s) {
        this.manager = manager;
        url = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        manager.app.openUrl(url);
        (new Thread(new DownloadStatTask(this)))
                .start();
    }
}
