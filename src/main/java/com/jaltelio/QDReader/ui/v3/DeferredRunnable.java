/*
 * Defers an update check: run calls checkUpdate on the AppUpdater supplied at construction, so the
 * check happens whenever this Runnable is executed.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.stat.AppUpdater;

final class DeferredRunnable implements Runnable {
    final MoreClickListener searchPanel;
    private final AppUpdater callback;

    DeferredRunnable(MoreClickListener searchPanel, AppUpdater callback) {
        this.searchPanel = searchPanel;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.checkUpdate();
    }
}
