/*
 * Sends the book fields held by the owner, with its channelId, recommendCount and sourceType,
 * through BookApi.fetchInteraction. It stores the response in recommendJson, then sends message 2
 * so RecommendHandler reports the outcome.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.api.BookApi;

final class SubmitRecommendTask
  implements Runnable
{
  final LastPageRecommendView owner;

  @Override
  public final void run()
  {
    // The response replaces the loaded config in the same field, so getData returns the submit
    // response afterwards.
    owner.recommendJson = new BookApi(owner.activity).fetchInteraction(owner.channelId, owner.bookTitle, owner.bookId, owner.authorName, owner.bookType, owner.sortOrder, owner.sourceFlag, owner.bookStatus, owner.recommendCount, owner.sourceType);
    owner.handler.sendEmptyMessage(2);
  }

  SubmitRecommendTask(LastPageRecommendView paramRecommendView)
  {
    owner = paramRecommendView;
  }
}
