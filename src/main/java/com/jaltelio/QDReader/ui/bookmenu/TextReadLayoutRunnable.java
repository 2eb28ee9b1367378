/*
 * Runs once the reading screen can be measured. It records the status bar height from the window's
 * visible frame, applies or clears full-screen mode according to activity.fullScreen, measures the
 * screen and then starts the init thread.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.Rect;
import android.view.Window;
import android.view.WindowManager;

final class TextReadLayoutRunnable implements Runnable{
	final TextReadActivity activity;
	TextReadLayoutRunnable(TextReadActivity activity){
		this.activity = activity;
	}

	public final void run() {
        Rect r  = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        // The visible frame starts below the status bar, so its top is taken as the bar's height;
        // it is read before the flags below change the window.
        activity.statusBarHeight = r.top;
        if (activity.fullScreen == 1) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        TextReadActivity.measureScreen(activity);
        // The thread is stored on the activity; the init task reaches the activity through this
        // runnable's field.
        activity.loadThread = new Thread(new TextReadInitTask(this));
        activity.loadThread.start();

    }

}
