/*
 * Touch listener that never consumes events. Returning false lets the EditText handle every touch,
 * including focus and cursor placement, as usual.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class NicknameTouchListener
  implements View.OnTouchListener
{
  final NicknameChangeView owner;

  NicknameTouchListener(NicknameChangeView paramNicknameChangeView)
  {
    this.owner = paramNicknameChangeView;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return false;
  }
}
