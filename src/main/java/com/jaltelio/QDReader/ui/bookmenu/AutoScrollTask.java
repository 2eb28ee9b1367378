/*
 * Timer task that on each run asks the controller's reader to scroll once, and skips the run while
 * the reader is null.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import java.util.TimerTask;

final class AutoScrollTask extends TimerTask {

    final ReaderMenuController controller;

    AutoScrollTask(ReaderMenuController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (this.controller.reader != null) {
            this.controller.reader.scrollOnce();
        }
    }

}
