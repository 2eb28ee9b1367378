/*
 * Runs on the thread that WindowFrameRunnable starts and prepares its reader view for display. It
 * records the book's last-read time, sets up buffers, the periodic timer, the page loader, the
 * page bitmaps and the praises, then signals the handler.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class BackgroundLoadRunnable implements Runnable {
    final WindowFrameRunnable owner;

    BackgroundLoadRunnable(WindowFrameRunnable windowFrame) {
        this.owner = windowFrame;
    }

    @Override
    public final void run() {
        owner.owner.activity.getDataAccess().updateBookLastReadTime(owner.owner.activity.bookId, System.currentTimeMillis());
        ReaderView.initBuffersOf(owner.owner);
        ReaderView.startPeriodicTimer(owner.owner);
        ReaderView.initPageLoaderOf(owner.owner);
        owner.owner.pageView.setBitmaps(owner.owner.frontBitmap, owner.owner.frontBitmap);
        owner.owner.praiseHelper.loadPraises();
        // Sent last, so the handler gets message 1 only after every setup step above has returned.
        owner.owner.handler.sendEmptyMessage(1);
    }
}
