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
    BookstoreChannelView.setCurrentPosition(SpinnerSelectionListener.getOwner(this.owner.owner), this.position);
    // The dot count is galleryItems' length, and the modulo folds position into it. With 5 items,
    // position 7 lights dot 2. Zero items throws ArithmeticException.
    BookstoreChannelView.getPointView(SpinnerSelectionListener.getOwner(this.owner.owner)).setImageBitmap(SpinnerSelectionListener.getOwner(this.owner.owner).createDotsBitmap(SpinnerSelectionListener.getOwner(this.owner.owner).galleryItems.length(), this.position % SpinnerSelectionListener.getOwner(this.owner.owner).galleryItems.length()));
  }
}
