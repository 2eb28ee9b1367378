/*
 * When the completion callback fires, restarts loading through startLoadThread on the layout of
 * the owning ResultHandler.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class ReloadListener
  implements OnCompleteListener
{
  final ResultHandler owner;

  ReloadListener(ResultHandler paramResultHandler)
  {
    this.owner = paramResultHandler;
  }

  @Override
  public final void onComplete()
  {
    ResultHandler.getLayout(this.owner).startLoadThread();
  }
}
