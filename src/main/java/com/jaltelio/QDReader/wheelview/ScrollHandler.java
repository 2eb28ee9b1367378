/*
 * Animation step for a WheelView. Each message advances the view's scroller, scrolls the wheel by
 * how far it moved since the last step, and re-posts itself until the scroller finishes. The
 * message's what selects how it ends: 0 calls finishScrolling, and anything else calls
 * onScrollFinished.
 */
package com.jaltelio.QDReader.wheelview;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    final WheelView wheelView;
    ScrollHandler(WheelView wheel) {
        wheelView = wheel;
    }

    @Override
    public final void handleMessage(Message message) {
        WheelView.getScroller(wheelView).computeScrollOffset();
        int currY = WheelView.getScroller(wheelView).getCurrY();
        // The delta is lastScrollY minus currY; a last of 100 and a current of 90 scrolls the
        // wheel by 10.
        int delta = WheelView.getLastScrollY(wheelView) - currY;
        WheelView.setLastScrollY(wheelView, currY);
        if (delta != 0) {
            WheelView.scrollBy(wheelView, delta);
        }
        // Once the current position reaches the final one, the scroller is forced to finish so the
        // re-posting below stops.
        if (Math.abs(currY - WheelView.getScroller(wheelView).getFinalY()) <= 0) {
            WheelView.getScroller(wheelView).getFinalY();
            WheelView.getScroller(wheelView).forceFinished(true);
        }
        if (!WheelView.getScroller(wheelView).isFinished()) {
            // The message is re-sent with the same what, so the chosen ending is kept through
            // every step.
            WheelView.getAnimationHandler(wheelView).sendEmptyMessage(message.what);
            return;
        }
        if (message.what == 0) {
            WheelView.finishScrolling(wheelView);
            return;
        } else {
            wheelView.onScrollFinished();
            return;
        }
    }
}
