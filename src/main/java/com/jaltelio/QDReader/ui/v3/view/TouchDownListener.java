package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reacts only to ACTION_DOWN but returns true for every event, so the whole gesture is
 * consumed here.
 */
final class TouchDownListener implements View.OnTouchListener {
    final ReaderView controller;

    TouchDownListener(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ReaderView.rebuildViewOf(this.controller);
        }
        return true;
    }
}
