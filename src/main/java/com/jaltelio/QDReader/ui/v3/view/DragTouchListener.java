/*
 * Touch listener for the browser icon that starts a drag only after the finger moves 20 px from
 * the last recorded position, then consumes the gesture and stores each new top in host.layoutTop.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the icon view vertically with the finger, keeping it inside the area from 0 to
 * host.iconBottom.
 */
final class DragTouchListener
  implements View.OnTouchListener {

  DragTouchListener(BrowserView host) {
    this.host = host;
    dragging = false;
  }

  public final boolean onTouch(View view, MotionEvent motionevent) {
    boolean flag;
    flag = false;
    switch (motionevent.getAction()) {
      default:
        break;
      case MotionEvent.ACTION_MOVE:
        int i = (int) motionevent.getRawY();
        int j = i - lastRawY;
        boolean flag1;
        int k;
        int l;
        // Once set, dragging stays true for the rest of the gesture; before that lastRawY is not
        // updated, so small moves add up from the down point until they reach 20 px.
        if (dragging || j <= -20 || j >= 20)
          flag1 = true;
        else
          flag1 = false;
        dragging = flag1;
        if (dragging) {
          k = j + host.iconView.getTop();
          l = j + host.iconView.getBottom();
          // Example: with top 10 and a move of -30, k becomes -20, so it is clamped to 0 and the
          // bottom becomes the icon height.
          if (k < 0) {
            k = 0;
            l = 0 + host.iconView.getHeight();
          }
          if (l > host.iconBottom) {
            l = host.iconBottom;
            k = l - host.iconView.getHeight();
          }
          host.iconView.layout(0, k, host.iconView.getRight(), l);
          host.layoutTop = k;
          lastRawY = i;
          flag = true;
        }
        break;

      case MotionEvent.ACTION_DOWN:
        lastRawY = (int) motionevent.getRawY();
        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (dragging) {
          dragging = false;
          flag = true;
        }
        break;
    }
    return flag;
  }

  boolean dragging;
  int lastRawY;
  final BrowserView host;
}
