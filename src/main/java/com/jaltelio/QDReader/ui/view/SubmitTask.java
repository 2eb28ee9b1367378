package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.api.BookApi;

/**
 * Worker-thread submit of the tip fields setDaShangInfo stored. The reply replaces daShangJson
 * before message 2 is sent, because the handler reads that field.
 */
final class SubmitTask implements Runnable {
    final DaShangView owner;

    SubmitTask(DaShangView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.daShangJson = new BookApi(this.owner.activity).fetchInteraction(this.owner.bookIndex, this.owner.bookName, this.owner.bookKey, this.owner.daShangName, this.owner.daShangEnabledFlag, this.owner.interactionType, this.owner.bookCount, this.owner.bookSubtitle, this.owner.interactionCount, 0);
        this.owner.handler.sendEmptyMessage(2);
    }
}
