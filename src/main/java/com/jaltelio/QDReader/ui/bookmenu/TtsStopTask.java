package com.jaltelio.QDReader.ui.bookmenu;

import java.util.TimerTask;

/**
 * Runs on the 朗读定时 timer's thread when the chosen time comes: reading aloud is stopped on the
 * main thread.
 */
final class TtsStopTask extends TimerTask {

    final ReaderMenuController controller;

    TtsStopTask(ReaderMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.handler.post(new Runnable() {
            @Override
            public void run() {
                if (controller.reader.ttsPlayer != null) {
                    controller.reader.stopTextToSpeech();
                }
            }
        });
    }
}
