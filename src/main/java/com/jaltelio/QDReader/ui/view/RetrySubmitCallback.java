/*
 * RecommendHandler sets this as completeListener on the submit path; onComplete calls
 * loadRecommend on the handler's view, like RetryLoadCallback.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class RetrySubmitCallback
  implements OnCompleteListener
{
  final RecommendHandler handler;

  @Override
  public final void onComplete()
  {
    RecommendHandler.getOwner(handler).loadRecommend();
  }

  RetrySubmitCallback(RecommendHandler paramRecommendHandler)
  {
    handler = paramRecommendHandler;
  }
}
