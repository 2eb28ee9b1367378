// Stand-in for the TTS engine app's speech service (action com.quararex.tts.service.TtsService): it says a task's text
// sentence by sentence, each taking a time from its length (no sound is made), tells the asking package each sentence
// said (ACTION_PROGRESS) and the task's end (ACTION_STATUS, STATUS_DONE), and stop drops what a package has still to say.
package com.quararex.tts.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

public class TtsService extends Service {
    /** How long one character takes to say. */
    static final long MILLIS_PER_CHAR = 50;

    final Handler handler = new Handler(Looper.getMainLooper());

    private final ITtsService.Stub engine = new ITtsService.Stub() {
        @Override
        public void speak(TtsTask task) {
            String asker = task.packageName.intern();
            handler.removeCallbacksAndMessages(asker);
            long at = SystemClock.uptimeMillis();
            for (String sentence : task.text.split("(?<=[。！？!?])")) {
                at += sentence.length() * MILLIS_PER_CHAR;
                Intent said = new Intent(TtsIntents.ACTION_PROGRESS).putExtra(TtsIntents.EXTRA_MESSAGE, sentence);
                handler.postAtTime(() -> tell(said, asker), asker, at);
            }
            Intent done = new Intent(TtsIntents.ACTION_STATUS).putExtra(TtsIntents.EXTRA_STATUS, TtsIntents.STATUS_DONE);
            handler.postAtTime(() -> tell(done, asker), asker, at);
        }

        @Override
        public void stop(String packageName) {
            handler.removeCallbacksAndMessages(packageName.intern());
        }
    };

    void tell(Intent report, String packageName) {
        sendBroadcast(report.putExtra(TtsIntents.EXTRA_PACKAGE, packageName));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return engine;
    }
}
