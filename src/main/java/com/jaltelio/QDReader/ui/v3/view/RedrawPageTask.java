/*
 * Runnable that redraws the reader through ReaderView.redrawOf, so a redraw can be handed over as
 * a task.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class RedrawPageTask implements Runnable {
    final ReaderView controller;

    RedrawPageTask(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ReaderView.redrawOf(this.controller);
    }
}
