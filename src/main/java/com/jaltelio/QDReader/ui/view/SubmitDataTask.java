/*
 * Sends the view's current fields through BookApi.fetchInteraction and overwrites the shared
 * evaluateJson with the reply. It then posts message 2 so that LoadResultHandler treats the reply
 * as a submission result. The fields must be set before this runs.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.api.BookApi;

final class SubmitDataTask implements Runnable {
    final EvaluateView owner;

    SubmitDataTask(EvaluateView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.evaluateJson = new BookApi(this.owner.activity).fetchInteraction(this.owner.channelId, this.owner.bookTitle, this.owner.bookId, this.owner.authorName, this.owner.bookType, this.owner.sortOrder, this.owner.sourceFlag, this.owner.bookStatus, this.owner.evaluateCount, this.owner.sourceType);
        this.owner.handler.sendEmptyMessage(2);
    }
}
