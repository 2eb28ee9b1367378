/*
 * Waits 100 ms on the calling thread, then posts a CoverLoadRunnable for the same index to the
 * owner activity's UI thread. If interrupted, it prints the trace and still posts at once.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class DelayedUiRunnable implements Runnable {
    final SpinnerItemSelectedListener outer;
    private final int index;

    DelayedUiRunnable(SpinnerItemSelectedListener outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Continue on the UI thread after the short delay
        SpinnerItemSelectedListener.getOwner(this.outer).activity.runOnUiThread(new CoverLoadRunnable(this, this.index));
    }
}
