/*
 * Links text-to-speech events to the reader. onStart speaks the current page, onNext turns the
 * page and speaks the new one or stops, and onError shows the message as a long toast.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.Toast;

import com.jaltelio.QDReader.tts.TtsCallback;

final class ReaderTtsCallback implements TtsCallback {
    final ReaderView controller;

    ReaderTtsCallback(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final void onError(String error) {
        this.controller.activity.toaster.show(this.controller.activity, error, Toast.LENGTH_LONG);
    }

    @Override
    public final void onNext() {
        boolean turned = this.controller.turnToNextPage();
        // The next page's text is spoken only when the turn succeeded and the pager is not on its last page;
        // otherwise speech stops.
        if ((!this.controller.pageLoader.isLastPage()) && (turned)) {
            // Line breaks are deleted rather than turned into spaces, and other runs of whitespace
            // shrink to one space; e.g. "a\r\nb  c" becomes "ab c".
            String text = this.controller.pageLoader.getText().replaceAll("\\r", "").replaceAll("\\n", "").replaceAll("\\s+", " ");
            this.controller.ttsPlayer.playText(text);
            return;
        }
        this.controller.ttsPlayer.stopReading();
    }

    @Override
    public final void onStart() {
        // The same cleanup as in onNext is applied to the page that is current when speech starts.
        String text = this.controller.pageLoader.getText().replaceAll("\\r", "").replaceAll("\\n", "").replaceAll("\\s+", " ");
        this.controller.ttsPlayer.playText(text);
    }
}
