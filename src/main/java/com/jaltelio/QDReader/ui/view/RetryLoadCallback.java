/*
 * RecommendHandler sets this as the activity's completeListener on the load path before requesting
 * login; onComplete reloads recommendations on the handler's view.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class RetryLoadCallback
  implements OnCompleteListener
{
  final RecommendHandler handler;

  @Override
  public final void onComplete()
  {
    RecommendHandler.getOwner(handler).loadRecommend();
  }

  RetryLoadCallback(RecommendHandler paramRecommendHandler)
  {
    handler = paramRecommendHandler;
  }
}
