/*
 * Moves the book store page's gallery indicator to one position: it stores the position as the
 * selected index, then redraws the point view with a dots bitmap sized to the gallery's length.
 */
package com.jaltelio.QDReader.ui.view;

final class ImageLoadRunnable
  implements Runnable
{
  final DelayedLoadTask host;
  private final int position;

  ImageLoadRunnable(DelayedLoadTask paramDelayedLoadTask, int paramInt)
  {
    this.host = paramDelayedLoadTask;
    this.position = paramInt;
  }

  @Override
  public final void run()
  {
    BookStorePage.setSelectedIndex(DelayedItemSelectedListener.getOwner(this.host.owner), this.position);
    // Position modulo the gallery length picks the lit dot, so position 7 in a 5-item gallery
    // lights dot 2.
    BookStorePage.getPointView(DelayedItemSelectedListener.getOwner(this.host.owner)).setImageBitmap(DelayedItemSelectedListener.getOwner(this.host.owner).createDotsBitmap(BookStorePage.getGalleryData(DelayedItemSelectedListener.getOwner(this.host.owner)).length(), this.position % BookStorePage.getGalleryData(DelayedItemSelectedListener.getOwner(this.host.owner)).length()));
  }
}
