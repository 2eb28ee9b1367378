/*
 * Fetches the interaction config for the view's channelId into the shared evaluateJson field, then
 * posts message 1 so that LoadResultHandler reads it. The field is set before the message is sent.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.api.BookApi;

final class FetchDataTask implements Runnable {
    final EvaluateView owner;

    FetchDataTask(EvaluateView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.evaluateJson = new BookApi(this.owner.activity).getInteractionConfig(this.owner.channelId);
        this.owner.handler.sendEmptyMessage(1);
    }
}
