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
    BookStorePage.setItem(BookStoreGallery.getPage(this.host.owner), this.position);
    // The bitmap index wraps by the title's length: position 7 with a length of 5 picks bitmap 2.
    // An empty title throws ArithmeticException.
    BookStorePage.findImageView(BookStoreGallery.getPage(this.host.owner)).setImageBitmap(BookStoreGallery.getPage(this.host.owner).getBitmap(BookStorePage.getTitle(BookStoreGallery.getPage(this.host.owner)).length(), this.position % BookStorePage.getTitle(BookStoreGallery.getPage(this.host.owner)).length()));
  }
}
