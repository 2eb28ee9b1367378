/*
 * Passes every touch on the view it is attached to to ReaderView.handleTouchOf, and returns that
 * result, which decides whether the event is consumed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class ReaderTouchListener implements View.OnTouchListener {
    final ReaderView controller;

    ReaderTouchListener(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return ReaderView.handleTouchOf(this.controller, view, event);
    }
}
