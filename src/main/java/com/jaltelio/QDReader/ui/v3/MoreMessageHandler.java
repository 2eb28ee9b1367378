/*
 * Handles messages for the More screen on the looper thread it was created on. A message with what
 * equal to 1 shows msg.obj's string as a short toast, and any other code is ignored. For code 1,
 * obj must not be null.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MoreMessageHandler extends Handler {
    final MoreActivity activity;

    MoreMessageHandler(MoreActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
