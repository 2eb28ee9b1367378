/*
 * On each timer tick, posts message 3 to the reader view's handler, so the work runs on the
 * handler's thread instead of the timer thread.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import java.util.TimerTask;

final class MessageTimerTask extends TimerTask {
    final ReaderView owner;

    MessageTimerTask(ReaderView readerView) {
        super();
        owner = readerView;
    }

    @Override
    public final void run() {
        Message msg = owner.handler.obtainMessage(3);
        owner.handler.sendMessage(msg);
    }
}
