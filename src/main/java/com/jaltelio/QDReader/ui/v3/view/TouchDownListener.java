package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reacts only to ACTION_DOWN (0) but returns true for every event, so the whole gesture is
 * consumed here.
 */
final class TouchDownListener implements View.OnTouchListener {
    final ReaderController controller;

    TouchDownListener(ReaderController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
            ReaderController.handleTouchDown(this.controller);
        }
        return true;
    }
}
