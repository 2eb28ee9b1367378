/*
 * On completion, asks the layout held by the owning ResultHandler to start its load thread again.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class RetryListener
  implements OnCompleteListener
{
  final ResultHandler owner;

  RetryListener(ResultHandler paramResultHandler)
  {
    this.owner = paramResultHandler;
  }

  @Override
  public final void onComplete()
  {
    ResultHandler.getLayout(this.owner).startLoadThread();
  }
}
