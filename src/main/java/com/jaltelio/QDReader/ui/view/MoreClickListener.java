package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.FilterActivity;

final class MoreClickListener
  implements View.OnClickListener
{
  final BookstoreChannelView bookstoreView;

  MoreClickListener(BookstoreChannelView channelView)
  {
    this.bookstoreView = channelView;
  }

  /**
   * Opens FilterActivity from the channel view's activity. The clicked view is not used.
   */
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.bookstoreView.activity, FilterActivity.class);
    this.bookstoreView.activity.startActivity(intent);
  }
}
