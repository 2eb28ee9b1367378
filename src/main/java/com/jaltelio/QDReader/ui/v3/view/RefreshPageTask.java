/*
 * Runnable that redraws the reader through ReaderView.redrawOf; it behaves the same as
 * RedrawPageTask.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class RefreshPageTask implements Runnable {
    final ReaderView controller;

    RefreshPageTask(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ReaderView.redrawOf(this.controller);
    }
}
