/*
 * Waits 100 ms on whichever thread runs it, then posts an ImageLoadTask for the saved position to
 * the owning view's activity UI thread.
 */
package com.jaltelio.QDReader.ui.view;

final class DelayedImageLoadTask
  implements Runnable
{
  final SpinnerSelectListener owner;
  private final int position;

  DelayedImageLoadTask(SpinnerSelectListener paramSpinnerSelectListener, int paramInt)
  {
    this.owner = paramSpinnerSelectListener;
    this.position = paramInt;
  }

  public final void run()
  {
    try
    {
      Thread.sleep(100L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    SpinnerSelectListener.getOwner(this.owner).activity.runOnUiThread(new ImageLoadTask(this, this.position));
  }
}
