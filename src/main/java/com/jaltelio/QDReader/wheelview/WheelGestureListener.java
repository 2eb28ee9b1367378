/*
 * Turns touch gestures into WheelView motion. A drag scrolls the wheel directly, a fling starts
 * the view's scroller and its scroll task, and a touch down during motion stops it. All state
 * lives in the WheelView and is reached through its static accessors.
 */
package com.jaltelio.QDReader.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {

    final WheelView wheelView;

    WheelGestureListener(WheelView view) {
        wheelView = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returns true only when a running scroll was stopped.
        if (WheelView.isScrolling(wheelView)) {
            WheelView.getScroller(wheelView).forceFinished(true);
            WheelView.cancelFling(wheelView);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
        // The fling starts from the absolute position, which is the item index times the item
        // height plus the partial offset; item 3 at height 40 with offset 5 gives 125.
        WheelView.setLastScrollY(wheelView, WheelView.getCurrentItem(wheelView) * WheelView.getItemHeight(wheelView) + WheelView.getScrollOffset(wheelView));
        int i;
        int j;
        if (wheelView.cyclic) {
            // A cyclic wheel gets a range of plus or minus Integer.MAX_VALUE; otherwise the range
            // runs from 0 to the total height of all items.
            i = 0x7fffffff;
        } else {
            i = WheelView.getAdapter(wheelView).getItemsCount() * WheelView.getItemHeight(wheelView);
        }
        if (wheelView.cyclic) {
            j = -i;
        } else {
            j = 0;
        }
        // The velocity is negated and halved, so a fling velocity of -1000 px/s drives the
        // scroller at 500.
        WheelView.getScroller(wheelView).fling(0, WheelView.getLastScrollY(wheelView), 0, (int)(-y) / 2, 0, 0, j, i);
        WheelView.startScrollTask(wheelView);
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
        WheelView.stopScrolling(wheelView);
        // distanceY is negated to match the direction scrollBy expects.
        WheelView.scrollBy(wheelView, (int)(-y));
        return true;
    }
}
