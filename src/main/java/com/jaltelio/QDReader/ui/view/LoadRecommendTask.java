/*
 * Fetches the interaction config for the owner's channelId into recommendJson, then sends message
 * 1 so RecommendHandler reads the stored result.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.api.BookApi;

final class LoadRecommendTask
  implements Runnable
{
  final LastPageRecommendView owner;

  @Override
  public final void run()
  {
    owner.recommendJson = new BookApi(owner.activity).getInteractionConfig(owner.channelId);
    owner.handler.sendEmptyMessage(1);
  }

  LoadRecommendTask(LastPageRecommendView paramRecommendView)
  {
    owner = paramRecommendView;
  }
}
