/*
 * Waits 100 ms on whichever thread runs it, then posts an ImageLoadRunnable for the saved position
 * to the UI thread of BookStorePage's main activity.
 */
package com.jaltelio.QDReader.ui.view;

final class DelayedLoadTask
  implements Runnable
{
  final DelayedItemSelectedListener owner;
  private final int position;

  DelayedLoadTask(DelayedItemSelectedListener paramDelayedItemSelectedListener, int paramInt)
  {
    this.owner = paramDelayedItemSelectedListener;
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
    BookStorePage.getMainActivity(DelayedItemSelectedListener.getOwner(this.owner)).runOnUiThread(new ImageLoadRunnable(this, this.position));
  }
}
