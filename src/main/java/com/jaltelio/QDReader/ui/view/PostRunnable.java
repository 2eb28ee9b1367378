/*
 * Calls collapse on the held TopListView each time it runs.
 */
package com.jaltelio.QDReader.ui.view;

final class PostRunnable
  implements Runnable
{
  final TopListView host;

  PostRunnable(TopListView paramTopListView)
  {
    this.host = paramTopListView;
  }

  @Override
  public final void run()
  {
    this.host.collapse();
  }
}
