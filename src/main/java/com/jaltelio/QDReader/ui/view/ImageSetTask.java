/*
 * Applies a gallery selection on BookstoreChannelView: it stores the new position, then redraws
 * the dot indicator bitmap.
 */
package com.jaltelio.QDReader.ui.view;

final class ImageSetTask
  implements Runnable
{
  final DelayedSelectionRunnable owner;
  private final int position;

  ImageSetTask(DelayedSelectionRunnable paramDelayedSelectionRunnable, int paramInt)
  {
    this.owner = paramDelayedSelectionRunnable;
    this.position = paramInt;
  }

  public final void run()
  {
    BookstoreChannelView.setCurrentPosition(this.owner.owner.owner, this.position);
    // createDotsBitmap gets the gallery size and the position modulo that size, e.g. 5 items at
    // position 7 give 2. The gallery must be non-empty, or the modulo throws.
    BookstoreChannelView.getPointView(this.owner.owner.owner).setImageBitmap(this.owner.owner.owner.createDotsBitmap(this.owner.owner.owner.galleryItems.length(), this.position % this.owner.owner.owner.galleryItems.length()));
  }
}
