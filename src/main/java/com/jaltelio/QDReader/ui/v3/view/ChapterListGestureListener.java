/*
 * Gesture callbacks for the directory panel; only a fling is acted on, closing the panel, and
 * every other callback does nothing or reports the event unhandled.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ChapterListGestureListener implements GestureDetector.OnGestureListener {

    final ChapterDirectoryView owner;

    ChapterListGestureListener(ChapterDirectoryView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        boolean flag;
        // Needs a leftward swipe of over 200 px, vertical drift under 200 px and horizontal speed
        // above 200 px/s; e.g. x 500 to 250, y 300 to 350, speed 800 closes the panel.
        if (motionevent.getX() - motionevent1.getX() > 200F && Math.abs(motionevent.getY() - motionevent1.getY()) < 200F && Math.abs(f) > 200F) {
            owner.activity.closePanelIfOpen();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        return false;
    }
}
