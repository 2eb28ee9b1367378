/*
 * Runnable that redraws the owning reader view through ReaderView.redrawOf each time it runs.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class DelayedUpdateRunnable implements Runnable {
    final ReaderView owner;

    DelayedUpdateRunnable(ReaderView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ReaderView.redrawOf(owner);
    }
}
