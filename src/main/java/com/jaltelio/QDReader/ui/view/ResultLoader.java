package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.api.BookApi;

/**
 * Worker-thread fetch of the book's tip data. The result is stored before message 1 is posted, so
 * the handler reads the new JSON.
 */
final class ResultLoader implements Runnable {
    final DaShangView owner;

    ResultLoader(DaShangView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.daShangJson = new BookApi(this.owner.activity).getInteractionConfig(this.owner.bookIndex);
        this.owner.handler.sendEmptyMessage(1);
    }
}
