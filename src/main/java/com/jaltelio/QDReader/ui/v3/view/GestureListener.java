/*
 * Gesture listener for the book directory that reacts only to a leftward fling, which closes the
 * host activity's panel; every other gesture returns false or does nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;

final class GestureListener
  implements android.view.GestureDetector.OnGestureListener
{
  GestureListener(BookDirectoryView bookdirectoryview)
  {
    host = bookdirectoryview;
  }

  public final boolean onDown(MotionEvent motionevent)
  {
    return false;
  }

  public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
  {
    boolean flag1 = false;
    boolean flag;
    // The start must be over 200 px right of the end, with vertical drift under 200 px and
    // horizontal speed above 200; for example x 500 to 250 with y change 50 qualifies.
    if(motionevent.getX() - motionevent1.getX() > 200F && Math.abs(motionevent.getY() - motionevent1.getY()) < 200F && Math.abs(f) > 200F)
    {
      host.activity.closePanelIfOpen();
      flag = true;
    } else
    {
      flag = flag1;
    }
    return flag;
  }

  public final void onLongPress(MotionEvent motionevent)
  {
  }

  public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
  {
    return false;
  }

  public final void onShowPress(MotionEvent motionevent)
  {
  }

  public final boolean onSingleTapUp(MotionEvent motionevent)
  {
    return false;
  }

  final BookDirectoryView host;
}
