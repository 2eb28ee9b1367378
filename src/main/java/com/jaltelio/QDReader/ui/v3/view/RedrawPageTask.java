package com.jaltelio.QDReader.ui.v3.view;

/**
 * Runnable wrapper for refreshPage that performs none of the checks done by handler code 3.
 */
final class RedrawPageTask implements Runnable {
    final ReaderController controller;

    RedrawPageTask(ReaderController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ReaderController.refreshPage(this.controller);
    }
}
