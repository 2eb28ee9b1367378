/*
 * Shows toasts by posting to a Handler, so they appear on the thread whose Looper was current when
 * the helper was created.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public final class ToastHelper
{
  Handler handler = new Handler();
  private HashMap toasts;
  
  static HashMap getToasts(ToastHelper paramToastHelper)
  {
    return paramToastHelper.toasts;
  }
  
  public final void show(Context paramContext, String paramString, int paramInt)
  {
    // The map is created here before the post, so it is never null when the posted runnable reads
    // it.
    if (this.toasts == null) {
      this.toasts = new HashMap();
    }
    this.handler.post(new ToastShowRunnable(this, paramContext, paramString, paramInt));
  }
}
