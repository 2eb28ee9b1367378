/*
 * Loops while isAutoScrolling is true, sleeping autoScrollSpeed milliseconds and then sending
 * message 4, which ReaderHandler turns into one auto-scroll step.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class AutoScrollTask implements Runnable {
    final ReaderView controller;

    AutoScrollTask(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        while (this.controller.isAutoScrolling) {
            try {
                Thread.sleep(this.controller.autoScrollSpeed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.controller.handler.sendEmptyMessage(4);
        }
    }
}
