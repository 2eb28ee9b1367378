package com.jaltelio.QDReader.tts;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quararex.tts.service.ITtsService;

/**
 * Binding to the speech service: once bound, reading starts with the current page.
 */
final class TtsConnection implements ServiceConnection {
    final TtsManager manager;

    TtsConnection(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        TtsManager.setTtsService(manager, ITtsService.Stub.asInterface(service));
        if (TtsManager.getTtsService(manager) != null) {
            manager.isTtsReady = true;
            manager.callback.onStart();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        TtsManager.setTtsService(manager, null);
        manager.isTtsReady = false;
    }
}
