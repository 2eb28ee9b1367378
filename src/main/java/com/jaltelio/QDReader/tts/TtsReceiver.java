package com.jaltelio.QDReader.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quararex.tts.service.TtsIntents;

/**
 * Status broadcasts of the speech service: a page spoken to the end goes on to the next one, an
 * error is shown. Broadcasts for other packages are ignored.
 */
final class TtsReceiver extends BroadcastReceiver {
    final TtsManager manager;

    TtsReceiver(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra(TtsIntents.EXTRA_PACKAGE);
        if (pkg != null && !pkg.equals("com.jaltelio.QDReader"))
            return;
        if (manager.callback == null)
            return;
        if (TtsIntents.ACTION_STATUS.equals(intent.getAction())) {
            int status = intent.getIntExtra(TtsIntents.EXTRA_STATUS, -1);
            if (status == TtsIntents.STATUS_DONE) {
                manager.callback.onNext();
            } else if (status == TtsIntents.STATUS_ERROR) {
                String message = intent.getStringExtra(TtsIntents.EXTRA_MESSAGE);
                manager.callback.onError(message != null ? message : "朗读出错");
            }
        }
    }
}
