/*
 * Reads the window's visible frame to record the status bar height, then sets or clears the
 * fullscreen flag and updates the screen size. Finally it starts a new thread running
 * BackgroundLoadRunnable, which reaches the reader view through this runnable.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Rect;
import android.view.WindowManager;

final class WindowFrameRunnable implements Runnable {
    final ReaderView owner;

    WindowFrameRunnable(ReaderView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Rect rect = new Rect();
        owner.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame's top is taken as the status bar height. It is read before the
        // fullscreen flag changes below, so it reflects the window as it was when this ran.
        owner.statusBarHeight = rect.top;
        if (owner.fullScreen == 1) {
            // Only fullScreen == 1 hides the status bar.
            owner.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            owner.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ReaderView.updateScreenSizeOf(owner);
        // The thread is stored on the owner before it starts, so the owner holds a reference to
        // the running load.
        owner.loadThread = new Thread(new BackgroundLoadRunnable(this));
        owner.loadThread.start();
    }
}
