/*
 * Runnable that, when run, builds a StatReporter from the owning listener's manager's app and
 * reports the value 1.
 */
package com.jaltelio.QDReader.tts;

import com.jaltelio.QDReader.stat.StatReporter;

final class DownloadStatTask implements Runnable {
    final DownloadClickListener owner;

    DownloadStatTask(DownloadClickListener downloadclicklistener) {
        owner = downloadclicklistener;
    }

    /**
     * Each run creates a new StatReporter instead of keeping one.
     */
    @Override
    public final void run() {
        (new StatReporter(DownloadClickListener.getManager(owner).app))
                .report(1);
    }
}
