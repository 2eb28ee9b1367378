/*
 * Starts FeedbackForumView.submitComment when the clicked view is the submit button; the id check
 * makes clicks from any other view it is attached to do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class SubmitClickListener
  implements View.OnClickListener
{
  SubmitClickListener(FeedbackForumView paramFeedbackForumView)
  {
    this.view = paramFeedbackForumView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.feedback_forum_submit)
    {
      FeedbackForumView.submitComment(this.view);
    }
  }

  final FeedbackForumView view;
}
