/*
 * Returns false for every touch, so nothing is consumed and the view's own touch handling still
 * runs.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
    final MainView owner;

    NoOpTouchListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
