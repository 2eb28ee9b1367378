package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.tts.TtsCallback;

final class ReaderTtsCallback implements TtsCallback {
    final ReaderController controller;

    ReaderTtsCallback(ReaderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onError(String error) {
        this.controller.activity.dialogHelper.show(this.controller.activity, error, 1);
    }

    @Override
    public final void onNext() {
        boolean turned = this.controller.turnToNextPage();
        // The next page's text is spoken only when the turn succeeded and hasContent() is false;
        // otherwise speech stops.
        if ((!this.controller.pageLoader.hasContent()) && (turned)) {
            // Line breaks are removed without a space, then runs of whitespace collapse to one
            // space. For example "a\r\nb  c" becomes "ab c".
            String text = this.controller.pageLoader.getText().replaceAll("\\r", "").replaceAll("\\n", "").replaceAll("\\s+", " ");
            this.controller.ttsPlayer.speak(text);
            return;
        }
        this.controller.ttsPlayer.stop();
    }

    @Override
    public final void onStart() {
        String text = this.controller.pageLoader.getText().replaceAll("\\r", "").replaceAll("\\n", "").replaceAll("\\s+", " ");
        this.controller.ttsPlayer.speak(text);
    }
}
