/*
 * Runnable posted by ToastHelper.show that reads the helper's map of toasts keyed by Context. It
 * creates and caches a Toast the first time a context is seen, and reuses that cached Toast for
 * later texts from the same context.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.widget.Toast;

final class ToastShowRunnable
  implements Runnable
{
  final ToastHelper helper;
  private final Context context;
  private final String text;
  private final int duration;
  
  ToastShowRunnable(ToastHelper paramToastHelper, Context paramContext, String paramString, int paramInt)
  {
    this.helper = paramToastHelper;
    this.context = paramContext;
    this.text = paramString;
    this.duration = paramInt;
  }
  
  @Override
  public final void run()
  {
    // One toast per context is reused so that repeated messages replace each other
    if (!ToastHelper.getToasts(this.helper).containsKey(this.context))
    {
      Toast localToast = Toast.makeText(this.context, this.text, this.duration);
      localToast.show();
      // Storing the toast after show means the next call for this context takes the reuse path
      // below.
      ToastHelper.getToasts(this.helper).put(this.context, localToast);
      return;
    }
    Toast localToast = (Toast)ToastHelper.getToasts(this.helper).get(this.context);
    // The duration and text are both overwritten before show, so the reused toast reflects only
    // the latest call.
    localToast.setDuration(this.duration);
    localToast.setText(this.text);
    localToast.show();
  }
}
